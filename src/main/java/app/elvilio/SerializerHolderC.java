/*
 * Gives out the shared BackupRepoMetadataSerializer.INSTANCE from each serializer() call.
 */
package app.elvilio;

public final class SerializerHolderC {
    public final kotlinx.serialization.KSerializer serializer() {
        return BackupRepoMetadataSerializer.INSTANCE;
    }
}
