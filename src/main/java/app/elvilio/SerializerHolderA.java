/*
 * Holder whose serializer() builds a new ProxySerializer on every call, reached through the shared
 * INSTANCE.
 */
package app.elvilio;

public final class SerializerHolderA {
    public static final SerializerHolderA INSTANCE = new SerializerHolderA();

    public final kotlinx.serialization.KSerializer serializer() {
        return new ProxySerializer();
    }
}
