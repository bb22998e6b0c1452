/*
 * Reads and writes a two-field record, a model string and a long total of available space, against
 * a descriptor built once in the static block. serialize writes index 0 then 1; deserialize takes
 * indices in whatever order the decoder reports, collects the values plus a bit mask of what
 * arrived, and hands both to the HostMetadata constructor.
 */
package app.elvilio;

public final class HostMetadataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final HostMetadataSerializer INSTANCE = new HostMetadataSerializer();
    public static final w7.X_2 descriptor;

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.LongSerializer.INSTANCE};
    }

    static {
        // The order of addition fixes the indices used below: model is 0 and totalAvailableSpace
        // is 1, each followed by a CborLabelAnnotation with label 1 or 2.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.flashtransfer.HostMetadata", INSTANCE, 2);
        desc.m("model", false);
        desc.n(new CborLabelAnnotation(1L, 4));
        desc.m("totalAvailableSpace", false);
        desc.n(new CborLabelAnnotation(2L, 4));
        descriptor = desc;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object serializerProvider) {
        HostMetadata hostMetadata = (HostMetadata) serializerProvider;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(hostMetadata, "value");
        w7.X_2 descriptor = HostMetadataSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, hostMetadata.model);
        output.encodeLongElement(descriptor, 1, hostMetadata.totalAvailableSpace);
        output.endStructure(descriptor);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 descriptor = HostMetadataSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(descriptor);
        String model = null;
        long totalAvailableSpace = 0;
        boolean running = true;
        // Bit 1 marks model and bit 2 the space value; a record with both ends with flags 3.
        int flags = 0;
        while (running) {
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                running = false;
                continue;
            }
            if (index == 0) {
                model = input.decodeStringElement(descriptor, 0);
                flags |= 1;
                continue;
            }
            if (index == 1) {
                totalAvailableSpace = input.decodeLongElement(descriptor, 1);
                flags |= 2;
                continue;
            }
            // An index beyond the two known elements stops the whole decode instead of being
            // skipped.
            throw new kotlinx.serialization.UnknownFieldException(index);
        }
        input.endStructure(descriptor);
        // The constructor takes its arguments in a different order from the elements; when model
        // never arrived it is passed as null with flags 2.
        return new HostMetadata(totalAvailableSpace, model, flags);
    }
}
