/*
 * Singleton whose serializer() builds a new BinderInterfaceSerializer on every call rather than
 * returning a shared one.
 */
package app.elvilio;

public final class DefaultSerializerHolder {
    public static final DefaultSerializerHolder INSTANCE = new DefaultSerializerHolder();
    public final kotlinx.serialization.KSerializer serializer() {
        return new BinderInterfaceSerializer();
    }
}
