package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolderC2 {
    public static final SerializerHolderC2 INSTANCE = new SerializerHolderC2();

    /**
     * Returns a new SerializerHolderA on every call.
     */
    public final KSerializer serializer() {
        return new ProxySerializer();
    }
}
