/*
 * Serializer for RootMetadata, whose one element is a long availableBytes carrying CBOR label 1.
 * Decoding reads elements until the decoder reports -1, then builds RootMetadata from the value
 * and a presence mask. Encoding always writes the single long.
 */
package app.elvilio;

public final class RootMetadataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final RootMetadataSerializer INSTANCE = new RootMetadataSerializer();
    public static final w7.X_2 descriptor;

    static {
        w7.X_2 builder = new w7.X_2("com.fennetix.elvilio.sharedfolder.RootMetadata", INSTANCE, 1);
        builder.addElement("availableBytes", false);
        builder.pushAnnotation(new CborLabelAnnotation(1L, 0));
        descriptor = builder;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.internal.LongSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(desc);
        // If the element never arrives, availableBytes and seen both stay 0 and go to the
        // constructor unchanged, so an empty payload yields (0, 0).
        long availableBytes = 0;
        boolean reading = true;
        int seen = 0;
        while (reading) {
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else {
                if (index != 0) {
                    // Only index 0 exists, so any other index aborts decoding with
                    // UnknownFieldException.
                    throw new kotlinx.serialization.UnknownFieldException(index);
                }
                availableBytes = input.decodeLongElement(desc, 0);
                // seen is set to 1 rather than or-ed, which gives the same mask because there is
                // only one element; a repeated element just overwrites the value.
                seen = 1;
            }
        }
        input.endStructure(desc);
        return new RootMetadata(availableBytes, seen);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        RootMetadata rootMetadata = (RootMetadata) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(rootMetadata, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(desc);
        output.encodeLongElement(desc, 0, rootMetadata.availableBytes);
        output.endStructure(desc);
    }
}
