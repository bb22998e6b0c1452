/*
 * Converts SerializableInterfaceV1 to and from a two-element structure, with a string descriptor
 * at index 0 and a long handle at index 1. Each element is tagged with a CborLabelAnnotation whose
 * first arguments are 1 and 2. The singleton is created first in the static block because the
 * descriptor built right after takes it as its serializer. childSerializers, the descriptor,
 * serialize and deserialize all use the same index assignment.
 */
package app.elvilio;

public final class SerializableInterfaceV1Serializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final SerializableInterfaceV1Serializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        SerializableInterfaceV1Serializer serializableInterfaceV1Serializer = new SerializableInterfaceV1Serializer();
        INSTANCE = serializableInterfaceV1Serializer;
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableInterfaceV1", serializableInterfaceV1Serializer, 2);
        // The element named descriptor is the instance's string field, not this class's static
        // descriptor; serialize reads it as self.descriptor.
        desc.m("descriptor", false);
        desc.n(new CborLabelAnnotation(1L, 8));
        desc.m("handle", false);
        desc.n(new CborLabelAnnotation(2L, 8));
        descriptor = desc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.LongSerializer.INSTANCE};
    }

    /**
     * Deserializes {@code SerializableInterfaceV1}, reading the descriptor and handle fields
     * in whatever order the decoder yields them.
     */
    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.Intrinsics.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(desc);
        String descriptorName = null;
        long handle = 0;
        boolean reading = true;
        // seen gets bit 1 for the descriptor and bit 2 for the handle. Reading only the handle
        // gives seen = 2, and both give 3.
        int seen = 0;
        while (reading) {
            int decodeElement = beginStructure.decodeElementIndex(desc);
            // -1 (DECODE_DONE) stops the loop; any index other than 0 or 1 throws
            // UnknownFieldException.
            if (decodeElement != -1) {
                if (decodeElement != 0) {
                    if (decodeElement != 1) {
                        throw new kotlinx.serialization.UnknownFieldException(decodeElement);
                    }
                    handle = beginStructure.decodeLongElement(desc, 1);
                    seen |= 2;
                } else {
                    descriptorName = beginStructure.decodeStringElement(desc, 0);
                    seen |= 1;
                }
            } else {
                reading = false;
            }
        }
        beginStructure.endStructure(desc);
        // The constructor's argument order differs from element order: handle first, then
        // descriptorName, then the mask.
        return new SerializableInterfaceV1(handle, descriptorName, seen);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Serializes a {@code SerializableInterfaceV1} into the encoder, writing the descriptor
     * and handle value.
     */
    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        P5.Intrinsics.e(encoder, "encoder");
        P5.Intrinsics.e(value, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder beginStructure = encoder.beginStructure(desc);
        SerializableInterfaceV1 self = (SerializableInterfaceV1) value;
        beginStructure.encodeStringElement(desc, 0, self.descriptor);
        beginStructure.encodeLongElement(desc, 1, self.handle);
        beginStructure.endStructure(desc);
    }
}
