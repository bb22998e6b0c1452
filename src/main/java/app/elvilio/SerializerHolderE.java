/*
 * Returns NotificationSerializer.INSTANCE on every call.
 */
package app.elvilio;

public final class SerializerHolderE {
    public final kotlinx.serialization.KSerializer serializer() {
        return NotificationSerializer.INSTANCE;
    }
}
