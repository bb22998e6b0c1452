package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class ModelSerializerHolder {
    /**
     * Always returns the same shared MessagingStyleSerializer instance rather than building one.
     */
    public final KSerializer serializer() {
        return MessagingStyleSerializer.INSTANCE;
    }
}
