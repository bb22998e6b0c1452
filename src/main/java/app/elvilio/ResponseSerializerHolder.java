package app.elvilio;

public final class ResponseSerializerHolder {
    public static final ResponseSerializerHolder INSTANCE;

    static {
        INSTANCE = new ResponseSerializerHolder();
    }

    public final q7.a serializer() {
        // Builds a new ResponseSerializer on every call instead of sharing one instance.
        return new ResponseSerializer();
    }
}
