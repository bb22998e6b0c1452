/*
 * Supplies the shared DocumentMetadataSerializer instance as this type's serializer.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class KeyCompanion {
    public final KSerializer serializer() {
        return DocumentMetadataSerializer.INSTANCE;
    }
}
