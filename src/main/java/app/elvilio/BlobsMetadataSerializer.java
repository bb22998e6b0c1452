/*
 * Serializes BlobsMetadata as an inline value, so the wrapper writes and reads nothing of its own
 * and only its items list passes through. The static block builds an inline descriptor with the
 * single element items. Both deserialize and serialize open that descriptor with decodeInline or
 * encodeInline, then hand the list to an ArrayListSerializer over BlobMetadataSerializer.instance.
 */
package app.elvilio;

import java.util.ArrayList;

/**
 * Generated serializer for {@code BlobsMetadata}.
 */
public final class BlobsMetadataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    /** Singleton for {@code BlobsMetadata}'s generated serializer. */
    public static final BlobsMetadataSerializer INSTANCE = new BlobsMetadataSerializer();
    public static final kotlinx.serialization.internal.InlineClassDescriptor descriptor;

    static {
        kotlinx.serialization.internal.InlineClassDescriptor desc =
                new kotlinx.serialization.internal.InlineClassDescriptor("com.fennetix.elvilio.backup.BlobsMetadata", INSTANCE);
        desc.addElement("items", false);
        descriptor = desc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        // Takes the one child serializer from index 0 of BlobsMetadata's own childSerializers
        // array, the slot for the single items element.
        return new kotlinx.serialization.KSerializer[]{BlobsMetadata.childSerializers[0]};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.Intrinsics.e(decoder, "decoder");
        // A new ArrayListSerializer is built on each call, and the decoded value is cast to
        // ArrayList, so a decoder yielding another type fails with ClassCastException.
        Object items = decoder.decodeInline(descriptor).decodeSerializableValue(
                new kotlinx.serialization.internal.ArrayListSerializer(BlobMetadataSerializer.instance));
        ResponseSerializerHolder2 companion = BlobsMetadata.Companion;
        P5.Intrinsics.e((ArrayList) items, "items");
        return new BlobsMetadata((ArrayList) items);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        ArrayList arrayList = ((BlobsMetadata) value).items;
        P5.Intrinsics.e(encoder, "encoder");
        P5.Intrinsics.e(arrayList, "value");
        encoder.encodeInline(descriptor).encodeSerializableValue(new kotlinx.serialization.internal.ArrayListSerializer(BlobMetadataSerializer.instance),
                arrayList);
    }
}
