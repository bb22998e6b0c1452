/*
 * Supplies the shared HostMetadataSerializer instance as this type's serializer.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class NetworkSettingsCompanion {
    public final KSerializer serializer() {
        return HostMetadataSerializer.INSTANCE;
    }
}
