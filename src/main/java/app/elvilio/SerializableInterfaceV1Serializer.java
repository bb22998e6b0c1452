package app.elvilio;

public final class SerializableInterfaceV1Serializer implements w7.A_2 {
    public static final SerializableInterfaceV1Serializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        SerializableInterfaceV1Serializer serializableInterfaceV1Serializer = new SerializableInterfaceV1Serializer();
        INSTANCE = serializableInterfaceV1Serializer;
        // Two elements. Index 0 is descriptor with CBOR label 1, and index 1 is handle with CBOR
        // label 2. deserialize and serialize depend on these indices.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableInterfaceV1", serializableInterfaceV1Serializer, 2);
        desc.m("descriptor", false);
        desc.n(new CborLabelAnnotation(1L, 8));
        desc.m("handle", false);
        desc.n(new CborLabelAnnotation(2L, 8));
        descriptor = desc;
    }

    @Override
    public final q7.a[] childSerializers() {
        // Entries line up with element indices 0 and 1.
        return new q7.a[]{w7.i0_2.a, w7.L.a};
    }

    /**
     * Deserializes {@code SerializableInterfaceV1}, reading the descriptor and handle fields
     * in whatever order the decoder yields them.
     */
    @Override
    public final Object deserialize(v7.c_2 decoder) {
        P5.Intrinsics.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 beginStructure = decoder.a(desc);
        String descriptorName = null;
        // An absent handle stays 0 and an absent descriptor stays null. Only the seen mask tells
        // them apart from real values.
        long handle = 0;
        boolean reading = true;
        // Bit 1 means descriptor was read and bit 2 means handle was read. Both present gives 3.
        int seen = 0;
        while (reading) {
            int decodeElement = beginStructure.C(desc);
            if (decodeElement != -1) {
                if (decodeElement != 0) {
                    if (decodeElement != 1) {
                        // An element index other than 0 or 1 aborts decoding.
                        throw new q7.g_2(decodeElement);
                    }
                    handle = beginStructure.r(desc, 1);
                    seen |= 2;
                } else {
                    descriptorName = beginStructure.m(desc, 0);
                    seen |= 1;
                }
            } else {
                reading = false;
            }
        }
        // The structure is ended only after the decoder signals -1.
        beginStructure.w(desc);
        return new SerializableInterfaceV1(handle, descriptorName, seen);
    }

    @Override
    public final u7.g_2 getDescriptor() {
        return descriptor;
    }

    /**
     * Serializes a {@code SerializableInterfaceV1} into the encoder, writing the descriptor
     * and handle value.
     */
    @Override
    public final void serialize(f7.f_2 encoder, Object value) {
        P5.Intrinsics.e(encoder, "encoder");
        P5.Intrinsics.e(value, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 beginStructure = encoder.d(desc);
        SerializableInterfaceV1 self = (SerializableInterfaceV1) value;
        beginStructure.E(desc, 0, self.descriptor);
        beginStructure.x(desc, 1, self.handle);
        beginStructure.F(desc);
    }
}
