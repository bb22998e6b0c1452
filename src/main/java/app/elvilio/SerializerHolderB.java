/*
 * Gives out the shared BackupRepoListSerializer.INSTANCE from each serializer() call.
 */
package app.elvilio;

public final class SerializerHolderB {
    public final kotlinx.serialization.KSerializer serializer() {
        return BackupRepoListSerializer.INSTANCE;
    }
}
