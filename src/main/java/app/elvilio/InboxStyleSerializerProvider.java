package app.elvilio;

/** Companion of InboxStyle. */
public final class InboxStyleSerializerProvider {
    public final kotlinx.serialization.KSerializer serializer() {
        return InboxStyleSerializer.INSTANCE;
    }
}
