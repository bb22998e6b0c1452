/*
 * Gives out the shared MetadataSerializer.INSTANCE from each serializer() call.
 */
package app.elvilio;

public final class SerializerHolderG {
    public final kotlinx.serialization.KSerializer serializer() {
        return MetadataSerializer.INSTANCE;
    }
}
