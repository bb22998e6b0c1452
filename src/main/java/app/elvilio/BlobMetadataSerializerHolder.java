/*
 * Returns the shared BlobMetadataSerializer instance as the KSerializer for blob metadata.
 */
package app.elvilio;

public final class BlobMetadataSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return BlobMetadataSerializer.instance;
    }
}
