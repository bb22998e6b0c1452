package app.elvilio;

/** Companion of Notification2. */
public final class NotificationCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return NotificationSerializer.INSTANCE;
    }
}
