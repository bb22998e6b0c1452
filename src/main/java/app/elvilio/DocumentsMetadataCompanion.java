/*
 * Returns the one shared DocumentsMetadataSerializer instance on every serializer() call.
 */
package app.elvilio;

public final class DocumentsMetadataCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return DocumentsMetadataSerializer.INSTANCE;
    }
}
