package app.elvilio;

public final class NotificationIconsCompanion {
    public final q7.a serializer() {
        // Returns the shared NotificationIconsSerializer singleton; nothing is created per call.
        return NotificationIconsSerializer.INSTANCE;
    }
}
