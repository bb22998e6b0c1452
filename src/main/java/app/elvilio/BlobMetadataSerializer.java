/*
 * Converts BlobMetadata to and from kotlinx.serialization encoders as three elements, id, size and
 * lastModified, in that index order. A static descriptor gives each element a CBOR label
 * annotation, numbered 1 to 3. serialize writes all three in index order. deserialize accepts them
 * in any order, records in a bit mask which ones arrived and passes that mask to the BlobMetadata
 * constructor. The date element uses the serializer that BlobMetadata keeps at index 2 of its
 * serializers array.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class BlobMetadataSerializer implements GeneratedSerializer {
    /**
     * The single shared instance; the descriptor built below refers back to it.
     */
    public static final BlobMetadataSerializer instance = new BlobMetadataSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.backup.BlobMetadata", instance, 3);
        d.addElement("id", false);
        // Each pushAnnotation tags the element added just before it, so id carries label 1, size
        // label 2 and lastModified label 3.
        d.pushAnnotation(new CborLabelAnnotation(1L, 5));
        d.addElement("size", false);
        d.pushAnnotation(new CborLabelAnnotation(2L, 5));
        d.addElement("lastModified", false);
        d.pushAnnotation(new CborLabelAnnotation(3L, 5));
        descriptor = d;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order must match the element indices: 0 string, 1 long, 2 date.
        KSerializer dateSerializer = BlobMetadata.serializers[2];
        return new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE, dateSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        KSerializer[] serializers = BlobMetadata.serializers;
        String strVal = null;
        // Bit 1 marks id, bit 2 size and bit 4 lastModified; an input holding only id and
        // lastModified gives 1 | 4 = 5 and leaves size at 0.
        int mask = 0;
        long longVal = 0;
        Date dateVal = null;
        boolean loop = true;
        while (loop) {
            // -1 is CompositeDecoder.DECODE_DONE, which means the structure has no more elements.
            int i = composite.decodeElementIndex(desc);
            if (i != -1) {
                if (i == 0) {
                    strVal = composite.decodeStringElement(desc, 0);
                    mask |= 1;
                } else if (i == 1) {
                    longVal = composite.decodeLongElement(desc, 1);
                    mask |= 2;
                } else if (i == 2) {
                    // The earlier dateVal is passed as the previous value, so a repeated element
                    // is decoded with the value it replaces available.
                    dateVal = (Date) composite.decodeSerializableElement(desc, 2, serializers[2], dateVal);
                    mask |= 4;
                } else {
                    // Any index outside 0 to 2 aborts decoding.
                    throw new UnknownFieldException(i);
                }
            } else {
                loop = false;
            }
        }
        composite.endStructure(desc);
        // Elements that are missing reach the constructor as null or 0, and the mask shows which
        // elements were actually decoded.
        return new BlobMetadata(mask, longVal, strVal, dateVal);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        BlobMetadata value = (BlobMetadata) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginStructure(desc);
        KSerializer dateSerializer = BlobMetadata.serializers[2];
        composite.encodeStringElement(desc, 0, value.id);
        composite.encodeLongElement(desc, 1, value.size);
        // All three elements are written on every call, whatever their values.
        composite.encodeSerializableElement(desc, 2, dateSerializer, value.lastModified);
        composite.endStructure(desc);
    }
}
