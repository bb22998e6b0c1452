/*
 * Hands out the shared DisplayContentSerializer instance for DisplayContent.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class DisplayContentSerializers {
    public final KSerializer serializer() {
        return DisplayContentSerializer.INSTANCE;
    }
}
