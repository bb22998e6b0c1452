package app.elvilio;

public final class MessageSerializerHolder {
    public final q7.a serializer() {
        // Returns the shared MessageSerializer.instance rather than a new one.
        return MessageSerializer.instance;
    }
}
