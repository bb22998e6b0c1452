/*
 * Singleton whose serializer() builds and returns a new ServiceFailure on every call.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolderB2 {
    public static final SerializerHolderB2 INSTANCE = new SerializerHolderB2();

    public final KSerializer serializer() {
        return new ServiceFailure();
    }
}
