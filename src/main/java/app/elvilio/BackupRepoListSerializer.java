/*
 * Serializes BackupRepoList as an inline value, so on the wire it is just its items: an ArrayList
 * of BackupRepoMetadata, each encoded by BackupRepoMetadataSerializer. The single shared INSTANCE
 * and its descriptor are built once in the static block. deserialize and serialize both go through
 * decodeInline or encodeInline on that descriptor, so no wrapping structure is written around the
 * list.
 */
package app.elvilio;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.InlineClassDescriptor;

public final class BackupRepoListSerializer implements GeneratedSerializer {
    public static final BackupRepoListSerializer INSTANCE;
    public static final InlineClassDescriptor descriptor;

    static {
        BackupRepoListSerializer backupRepoListSerializer = new BackupRepoListSerializer();
        INSTANCE = backupRepoListSerializer;
        InlineClassDescriptor inlineClassDescriptor = new InlineClassDescriptor("com.fennetix.elvilio.backup.BackupRepoList", backupRepoListSerializer);
        // One element, "items", marked not optional, so the inline value wraps exactly that list.
        inlineClassDescriptor.addElement("items", false);
        descriptor = inlineClassDescriptor;
    }

    public final KSerializer[] childSerializers() {
        // Reuses the list serializer that BackupRepoList itself declares at index 0.
        KSerializer kSerializer = BackupRepoList.childSerializers[0];
        return new KSerializer[]{kSerializer};
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The result can be cast to ArrayList because ArrayListSerializer yields an ArrayList. An
        // empty input list decodes to an empty BackupRepoList rather than null.
        ArrayList arrayList = (ArrayList) decoder.decodeInline(descriptor).decodeSerializableValue(new ArrayListSerializer(BackupRepoMetadataSerializer.INSTANCE));
        BackupRepoList.Companion companion = BackupRepoList.Companion;
        Intrinsics.checkNotNullParameter(arrayList, "items");
        return new BackupRepoList(arrayList);
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final void serialize(Encoder encoder, Object obj) {
        ArrayList<BackupRepoMetadata> arrayList = ((BackupRepoList) obj).items;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(arrayList, "value");
        // Writes the bare list through the inline encoder, mirroring the decode path above.
        encoder.encodeInline(descriptor).encodeSerializableValue(new ArrayListSerializer(BackupRepoMetadataSerializer.INSTANCE), arrayList);
    }
}
