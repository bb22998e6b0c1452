package app.elvilio;

public final class SerializerProvider3 {
    /**
     * Returns the shared DisplayContentSerializer instance; no serializer is built per call.
     */
    public final q7.a serializer() {
        return DisplayContentSerializer.INSTANCE;
    }
}
