package app.elvilio;

/** AdbProxy's companion: the proxy service travels as an interface reference. */
public final class ValueSerializerHolder {
    public static final ValueSerializerHolder INSTANCE = new ValueSerializerHolder();

    public final kotlinx.serialization.KSerializer serializer() {
        return new RemoteInterfaceSerializer();
    }
}
