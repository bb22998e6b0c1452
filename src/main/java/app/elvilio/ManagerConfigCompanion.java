/*
 * Supplies the shared GeoDataSerializer instance as this type's serializer.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class ManagerConfigCompanion {
    public final KSerializer serializer() {
        return GeoDataSerializer.INSTANCE;
    }
}
