package app.elvilio;

public final class SerializerHolderE {
    /**
     * Returns the single NotificationSerializer.INSTANCE on every call.
     */
    public final q7.a serializer() {
        return NotificationSerializer.INSTANCE;
    }
}
