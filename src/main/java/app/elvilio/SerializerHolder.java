/*
 * Returns the shared SerializableStackTraceElementSerializer instance on every call.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
    public final KSerializer serializer() {
        return SerializableStackTraceElementSerializer.INSTANCE;
    }
}
