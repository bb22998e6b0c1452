package app.elvilio;

/** IElviLioService's companion: a backup storage travels as an interface reference. */
public final class SerializerHolder7 {
    public static final SerializerHolder7 INSTANCE = new SerializerHolder7();

    public final kotlinx.serialization.KSerializer serializer() {
        return new RemoteProxySerializer();
    }
}
