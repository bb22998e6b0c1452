/*
 * Returns the shared MessageSerializer instance as the KSerializer for messages.
 */
package app.elvilio;

public final class MessageSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return MessageSerializer.instance;
    }
}
