/*
 * A single shared companion whose serializer() returns a fresh ConfigSerializer on every call.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class NetworkConfigCompanion {
    public static final NetworkConfigCompanion INSTANCE = new NetworkConfigCompanion();

    public final KSerializer serializer() {
        return new ConfigSerializer();
    }
}
