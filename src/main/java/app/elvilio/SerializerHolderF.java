package app.elvilio;

public final class SerializerHolderF {
    public static final SerializerHolderF INSTANCE = new SerializerHolderF();

    /**
     * A fresh ProxySerializer is created on every call, not reused.
     */
    public final q7.a serializer() {
        return new ProxySerializer();
    }
}
