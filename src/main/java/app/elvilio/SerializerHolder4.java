/*
 * serializer() returns the shared RootMetadataSerializer.INSTANCE.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder4 {
    public final KSerializer serializer() {
        return RootMetadataSerializer.INSTANCE;
    }
}
