package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder6 {
    /**
     * Always returns the shared BigTextStyleSerializer instance.
     */
    public final KSerializer serializer() {
        return BigTextStyleSerializer.instance;
    }
}
