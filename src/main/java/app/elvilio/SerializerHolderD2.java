package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolderD2 {
    public static final SerializerHolderD2 INSTANCE = new SerializerHolderD2();

    /**
     * Returns a new SerializerHolderA on every call.
     */
    public final KSerializer serializer() {
        return new ProxySerializer();
    }
}
