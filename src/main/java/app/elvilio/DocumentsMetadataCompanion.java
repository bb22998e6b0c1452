package app.elvilio;

public final class DocumentsMetadataCompanion {
    /**
     * Returns the shared singleton serializer.
     */
    public final q7.a serializer() {
        return DocumentsMetadataSerializer.INSTANCE;
    }
}
