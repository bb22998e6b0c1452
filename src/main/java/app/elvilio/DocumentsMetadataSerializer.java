package app.elvilio;

import java.util.ArrayList;

/**
 * Serializer of {@code DocumentsMetadata}, a value class: the listing travels as its bare list of
 * DocumentMetadata items, like BlobsMetadata's and BackupRepoList's.
 */
public final class DocumentsMetadataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final DocumentsMetadataSerializer INSTANCE = new DocumentsMetadataSerializer();
    public static final kotlinx.serialization.internal.InlineClassDescriptor descriptor;

    static {
        kotlinx.serialization.internal.InlineClassDescriptor desc =
                new kotlinx.serialization.internal.InlineClassDescriptor("com.fennetix.elvilio.sharedfolder.DocumentsMetadata", INSTANCE);
        desc.addElement("items", false);
        descriptor = desc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        return new kotlinx.serialization.KSerializer[]{DocumentsMetadata.childSerializers[0]};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
        Object items = decoder.decodeInline(descriptor).decodeSerializableValue(DocumentsMetadata.childSerializers[0]);
        return new DocumentsMetadata((ArrayList) items);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(descriptor).encodeSerializableValue(DocumentsMetadata.childSerializers[0], ((DocumentsMetadata) value).items);
    }
}
