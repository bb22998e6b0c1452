package app.elvilio;

public final class SerializerHolderC {
    /**
     * Returns the shared BackupRepoMetadataSerializer instance each time, not a copy.
     */
    public final q7.a serializer() {
        return BackupRepoMetadataSerializer.instance;
    }
}
