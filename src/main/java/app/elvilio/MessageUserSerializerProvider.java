package app.elvilio;

/** Companion of MessageUser. */
public final class MessageUserSerializerProvider {
    public final kotlinx.serialization.KSerializer serializer() {
        return MessageUserSerializer.INSTANCE;
    }
}
