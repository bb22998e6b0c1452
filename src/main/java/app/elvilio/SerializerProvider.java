package app.elvilio;

public final class SerializerProvider {
    public static final SerializerProvider INSTANCE = new SerializerProvider();

    public final q7.a serializer() {
        return new ValueSerializer();
    }
}
