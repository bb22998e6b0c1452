/*
 * Writes and reads DocumentMetadata as a six-element structure through the serialization library.
 * A single instance, built when the class loads, owns a descriptor that fixes the element names
 * and their order and tags each element with a numeric CBOR label. serialize emits all six in that
 * order. deserialize accepts them in any order, records which ones arrived in a bit mask, and
 * hands the mask and the values to DocumentMetadata's constructor. The Date element goes through
 * the serializer DocumentMetadata keeps at index 2, so both directions share it.
 */
package app.elvilio;

import java.util.Date;

public final class DocumentMetadataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final DocumentMetadataSerializer INSTANCE;
    public static final w7.X_2 descriptor;
    static {
        DocumentMetadataSerializer documentMetadataSerializer = new DocumentMetadataSerializer();
        INSTANCE = documentMetadataSerializer;
        // The serial name and the element count of 6 are fixed here; the names below follow the
        // same order as the element indexes 0 to 5 used in deserialize and serialize.
        w7.X_2 serialDesc = new w7.X_2("com.fennetix.elvilio.sharedfolder.DocumentMetadata", documentMetadataSerializer, 6);
        serialDesc.m("mimeType", false);
        // Labels run 1 to 6 in element order, each one greater than its element's index.
        serialDesc.n(new CborLabelAnnotation(1L, 7));

        serialDesc.m("displayName", false);
        serialDesc.n(new CborLabelAnnotation(2L, 7));

        serialDesc.m("lastModified", false);
        serialDesc.n(new CborLabelAnnotation(3L, 7));

        serialDesc.m("flags", false);
        serialDesc.n(new CborLabelAnnotation(4L, 7));

        serialDesc.m("size", false);
        serialDesc.n(new CborLabelAnnotation(5L, 7));

        serialDesc.m("name", false);
        serialDesc.n(new CborLabelAnnotation(6L, 7));

        descriptor = serialDesc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        // Index 2 reuses DocumentMetadata's own Date serializer, so anything that asks for child
        // serializers gets the same one that serialize and deserialize use.
        kotlinx.serialization.KSerializer dateSerializer = DocumentMetadata.childSerializers[2];
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE, dateSerializer, kotlinx.serialization.internal.IntSerializer.INSTANCE, kotlinx.serialization.internal.LongSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(desc);
        kotlinx.serialization.KSerializer[] childSerializers = DocumentMetadata.childSerializers;
        String mimeType = null;
        String displayName = null;
        Date date = null;
        String name = null;
        long size = 0;
        int flags = 0;
        boolean reading = true;
        // Each decoded property sets its bit in seenMask.
        int seenMask = 0;
        while (reading) {
            // -1 ends the loop; any index beyond 5 throws UnknownFieldException, so an element
            // this descriptor does not name stops the decode.
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    mimeType = composite.decodeStringElement(desc, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    displayName = composite.decodeStringElement(desc, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    // The previously decoded date is passed in, so if the date arrives twice its
                    // serializer sees the earlier value.
                    date = (Date)composite.decodeSerializableElement(desc, 2, childSerializers[2], date);
                    seenMask |= 4;
                    break;
                case 3:
                    flags = composite.decodeIntElement(desc, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    size = composite.decodeLongElement(desc, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    name = composite.decodeStringElement(desc, 5);
                    seenMask |= 32;
                    break;
                default:
                    throw new kotlinx.serialization.UnknownFieldException(index);
            }
        }
        // endStructure comes only after the loop has seen -1, so the decoder is closed once every
        // element has been read.
        composite.endStructure(desc);
        // With all six elements present the mask is 63; an absent element leaves its bit clear and
        // its local at null or 0, and DocumentMetadata's constructor receives both the mask and
        // the values.
        return new DocumentMetadata(seenMask, mimeType, displayName, date, flags, size, name);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        DocumentMetadata metadata = (DocumentMetadata)value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(metadata, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginStructure(desc);
        kotlinx.serialization.KSerializer[] childSerializers = DocumentMetadata.childSerializers;
        // Every element is written in index order, with no check on whether its value equals a
        // default.
        composite.encodeStringElement(desc, 0, metadata.mimeType);
        composite.encodeStringElement(desc, 1, metadata.displayName);
        composite.encodeSerializableElement(desc, 2, childSerializers[2], metadata.lastModified);
        composite.encodeIntElement(desc, 3, metadata.flags);
        composite.encodeLongElement(desc, 4, metadata.size);
        composite.encodeStringElement(desc, 5, metadata.name);
        composite.endStructure(desc);
    }

}
