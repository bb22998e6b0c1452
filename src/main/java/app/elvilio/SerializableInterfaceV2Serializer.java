/*
 * kotlinx.serialization serializer for SerializableInterfaceV2, a structure of a string
 * descriptor, a long handle and a nullable int version. Encoding writes the elements in index
 * order inside one structure. Decoding takes indices in whatever order the decoder yields them and
 * records each in a seen mask. It then hands the mask and values to the SerializableInterfaceV2
 * constructor. One shared INSTANCE and descriptor serve every call.
 */
package app.elvilio;

public final class SerializableInterfaceV2Serializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final SerializableInterfaceV2Serializer INSTANCE = new SerializableInterfaceV2Serializer();
    public static final w7.X_2 descriptor;

    static {
        // Built from the serial name, this serializer and an element count of 3. Each element name
        // is paired with a CborLabelAnnotation numbered 1, 2 or 3, and only version's boolean is
        // true.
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
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        // Order matches element indices 0, 1 and 2; version's serializer is wrapped to accept
        // null.
        kotlinx.serialization.KSerializer versionSerializer = kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(kotlinx.serialization.internal.IntSerializer.INSTANCE);
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.LongSerializer.INSTANCE, versionSerializer};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 serialDescriptor = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        // seenMask gathers bit 0 for descriptor, bit 1 for handle and bit 2 for version. Absent
        // elements keep these starting values. Example: input with only descriptor and handle ends
        // with seenMask 3 and version still null.
        int seenMask = 0;
        long handle = 0;
        boolean reading = true;
        Integer version = null;
        String descriptorName = null;
        while (reading) {
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            // -1 ends the loop, and any index outside 0 to 2 throws kotlinx.serialization.UnknownFieldException.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            version = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, kotlinx.serialization.internal.IntSerializer.INSTANCE, version);
                            seenMask |= 4;
                        } else {
                            throw new kotlinx.serialization.UnknownFieldException(index);
                        }
                    } else {
                        handle = compositeDecoder.decodeLongElement(serialDescriptor, 1);
                        seenMask |= 2;
                    }
                } else {
                    descriptorName = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                }
            } else {
                reading = false;
            }
        }
        // Reached only once the loop has seen -1; an UnknownFieldException thrown inside the loop
        // skips it.
        compositeDecoder.endStructure(serialDescriptor);
        // The constructor gets the mask alongside the values, so absence is not inferred from null
        // or 0.
        return new SerializableInterfaceV2(seenMask, descriptorName, handle, version);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        SerializableInterfaceV2 serializableInterfaceV2 = (SerializableInterfaceV2) obj;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(serializableInterfaceV2, "value");
        w7.X_2 serialDescriptor = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        // descriptor and handle are always written, as elements 0 and 1.
        compositeEncoder.encodeStringElement(serialDescriptor, 0, serializableInterfaceV2.descriptor);
        compositeEncoder.encodeLongElement(serialDescriptor, 1, serializableInterfaceV2.handle);
        // The optional version is written only when non-null or defaults are encoded
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || serializableInterfaceV2.version != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, kotlinx.serialization.internal.IntSerializer.INSTANCE, serializableInterfaceV2.version);
        }
        compositeEncoder.endStructure(serialDescriptor);
    }
}
