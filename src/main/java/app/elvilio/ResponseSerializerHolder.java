/*
 * A singleton whose serializer() builds a new ResponseSerializer on every call instead of
 * returning a shared instance.
 */
package app.elvilio;

public final class ResponseSerializerHolder {
    public static final ResponseSerializerHolder INSTANCE;

    static {
        INSTANCE = new ResponseSerializerHolder();
    }

    public final kotlinx.serialization.KSerializer serializer() {
        return new ResponseSerializer();
    }
}
