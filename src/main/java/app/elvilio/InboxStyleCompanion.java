package app.elvilio;

public final class InboxStyleCompanion {
    /**
     * Returns the shared InboxStyleSerializer singleton; nothing is created per call.
     */
    public final q7.a serializer() {
        return InboxStyleSerializer.INSTANCE;
    }
}
