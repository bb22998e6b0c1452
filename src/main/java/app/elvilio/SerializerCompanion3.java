package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion3 {
    public static final SerializerCompanion3 INSTANCE = new SerializerCompanion3();

    /**
     * Returns a new SerializerHolderA on every call; nothing is cached.
     */
    public final KSerializer serializer() {
        return SerializerHolderA.INSTANCE.serializer();
    }
}
