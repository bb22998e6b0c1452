/*
 * Returns the shared BlobsMetadataSerializer instance as the serializer.
 */
package app.elvilio;

public final class ResponseSerializerHolder2 {
    public final kotlinx.serialization.KSerializer serializer() {
        return BlobsMetadataSerializer.INSTANCE;
    }
}
