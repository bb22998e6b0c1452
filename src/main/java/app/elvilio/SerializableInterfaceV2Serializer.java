package app.elvilio;

public final class SerializableInterfaceV2Serializer implements w7.A_2 {
    public static final SerializableInterfaceV2Serializer INSTANCE = new SerializableInterfaceV2Serializer();
    public static final w7.X_2 descriptor;

    static {
        // Indices 0, 1 and 2 are descriptor, handle and version, with CborLabelAnnotation labels
        // 1, 2 and 3. Only version is added with true.
        w7.X_2 pluginGeneratedSerialDescriptor = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableInterfaceV2", INSTANCE, 3);
        pluginGeneratedSerialDescriptor.m("descriptor", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(1L, 8));
        pluginGeneratedSerialDescriptor.m("handle", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(2L, 8));
        pluginGeneratedSerialDescriptor.m("version", true);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(3L, 8));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final q7.a[] a() {
        // Order must match the element indices: string, then long, then version.
        q7.a versionSerializer = f7.f_2.I(w7.F_2.a);
        return new q7.a[]{w7.i0_2.a, w7.L.a, versionSerializer};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 serialDescriptor = descriptor;
        v7.b_2 compositeDecoder = decoder.a(serialDescriptor);
        // Defaults apply when an element is absent: handle 0, with version and descriptorName
        // null. Bits 0 to 2 of seenMask record which elements were read.
        int seenMask = 0;
        long handle = 0;
        boolean reading = true;
        Integer version = null;
        String descriptorName = null;
        while (reading) {
            int index = compositeDecoder.C(serialDescriptor);
            // -1 ends the loop, and any index outside 0 to 2 throws q7.g_2.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            version = (Integer) compositeDecoder.b(serialDescriptor, 2, w7.F_2.a, version);
                            seenMask |= 4;
                        } else {
                            throw new q7.g_2(index);
                        }
                    } else {
                        handle = compositeDecoder.r(serialDescriptor, 1);
                        seenMask |= 2;
                    }
                } else {
                    descriptorName = compositeDecoder.m(serialDescriptor, 0);
                    seenMask |= 1;
                }
            } else {
                reading = false;
            }
        }
        // The structure is closed before the object is built, even when no element was read.
        compositeDecoder.w(serialDescriptor);
        return new SerializableInterfaceV2(seenMask, descriptorName, handle, version);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object obj) {
        SerializableInterfaceV2 serializableInterfaceV2 = (SerializableInterfaceV2) obj;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(serializableInterfaceV2, "value");
        w7.X_2 serialDescriptor = descriptor;
        f7.f_2 compositeEncoder = encoder.d(serialDescriptor);
        // descriptor and handle are always written, in index order 0 then 1.
        compositeEncoder.E(serialDescriptor, 0, serializableInterfaceV2.descriptor);
        compositeEncoder.x(serialDescriptor, 1, serializableInterfaceV2.handle);
        // The optional version is written only when non-null or defaults are encoded
        if (compositeEncoder.U(serialDescriptor) || serializableInterfaceV2.version != null) {
            compositeEncoder.z(serialDescriptor, 2, w7.F_2.a, serializableInterfaceV2.version);
        }
        compositeEncoder.F(serialDescriptor);
    }
}
