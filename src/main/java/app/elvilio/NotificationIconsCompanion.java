/*
 * Companion whose serializer() returns the shared NotificationIconsSerializer instance.
 */
package app.elvilio;

public final class NotificationIconsCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return NotificationIconsSerializer.INSTANCE;
    }
}
