package app.elvilio;

public final class SerializerHolderG {
    /**
     * Returns the shared MetadataSerializer instance on each call.
     */
    public final q7.a serializer() {
        return MetadataSerializer.instance;
    }
}
