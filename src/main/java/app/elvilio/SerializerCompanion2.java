/*
 * Singleton companion whose serializer() creates a new GnssServiceSerializer on every call.
 */
package app.elvilio;

public final class SerializerCompanion2 {
    public static final SerializerCompanion2 INSTANCE = new SerializerCompanion2();

    public final kotlinx.serialization.KSerializer serializer() {
        return new GnssServiceSerializer();
    }
}
