package app.elvilio;

/** Companion of NotificationAction. */
public final class NotificationActionSerializerProvider {
    public final kotlinx.serialization.KSerializer serializer() {
        return NotificationActionSerializer.INSTANCE;
    }
}
