package app.elvilio;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The backup repositories a backup storage lists (IElviLioService.getSessionInfo): the metadata of each, carried as
 * the bare list (BackupRepoListSerializer writes it inline).
 */
@kotlinx.serialization.Serializable
public final class BackupRepoList {
    public static final Companion Companion = new Companion();
    /** The serializer of items: a list of BackupRepoMetadata. */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {
            new kotlinx.serialization.internal.ArrayListSerializer(BackupRepoMetadataSerializer.INSTANCE)};
    public final ArrayList<BackupRepoMetadata> items;

    static {
        HashMap registry = SerializationRegistry.registry;
        // The vbinder type name: its serial name, as DocumentsMetadata files its own (no file gives this one).
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BackupRepoList.class), "com.fennetix.elvilio.backup.BackupRepoList");
        BackupRepoMetadata.Companion.getClass();
    }

    public BackupRepoList(ArrayList<BackupRepoMetadata> items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof BackupRepoList) && this.items.equals(((BackupRepoList) other).items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "BackupRepoList(items=" + this.items + ")";
    }

    /** BackupRepoList's companion, which its callers also hold as a BackupRepoListCompanion. */
    public static final class Companion extends BackupRepoListCompanion {
        // Declared here as well: the serialization runtime looks the serializer up on the companion's own class.
        @Override
        public kotlinx.serialization.KSerializer serializer() {
            return super.serializer();
        }
    }
}
