/*
 * Holder with a shared INSTANCE whose serializer() creates a fresh ProxySerializer each time.
 */
package app.elvilio;

public final class SerializerHolderF {
    public static final SerializerHolderF INSTANCE = new SerializerHolderF();

    public final kotlinx.serialization.KSerializer serializer() {
        return new ProxySerializer();
    }
}
