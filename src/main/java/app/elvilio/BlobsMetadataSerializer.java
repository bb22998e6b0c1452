package app.elvilio;

import java.util.ArrayList;

/**
 * Generated serializer for {@code BlobsMetadata}.
 */
public final class BlobsMetadataSerializer implements w7.A_2 {
    /** Singleton for {@code BlobsMetadata}'s generated serializer. */
    public static final BlobsMetadataSerializer INSTANCE = new BlobsMetadataSerializer();
    public static final w7.B_2 descriptor;

    static {
        // A single element, items. The value is read and written as the list alone, with no
        // beginStructure as in the other serializers here.
        w7.B_2 desc =
                new w7.B_2("com.fennetix.elvilio.backup.BlobsMetadata", INSTANCE);
        desc.m("items", false);
        descriptor = desc;
    }

    @Override
    public final q7.a[] childSerializers() {
        // Reuses the list serializer that BlobsMetadata declares.
        return new q7.a[]{BlobsMetadata.childSerializers[0]};
    }

    @Override
    public final Object deserialize(v7.c_2 decoder) {
        P5.Intrinsics.e(decoder, "decoder");
        Object items = decoder.n(descriptor).p(
                new w7.c_2(BlobMetadataSerializer.instance, 0));
        ResponseSerializerHolder2 companion = BlobsMetadata.Companion;
        // The decoded list is cast to ArrayList. Any other list type fails here.
        P5.Intrinsics.e((ArrayList) items, "items");
        return new BlobsMetadata((ArrayList) items);
    }

    @Override
    public final u7.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(f7.f_2 encoder, Object value) {
        ArrayList arrayList = ((BlobsMetadata) value).items;
        P5.Intrinsics.e(encoder, "encoder");
        P5.Intrinsics.e(arrayList, "value");
        encoder.s(descriptor).B(new w7.c_2(BlobMetadataSerializer.instance, 0),
                arrayList);
    }
}
