package app.elvilio;

public final class DefaultSerializerHolder {
    public static final DefaultSerializerHolder INSTANCE = new DefaultSerializerHolder();
    public final q7.a serializer() {
        // A new serializer is created on every call.
        return new BinderInterfaceSerializer();
    }
}
