/*
 * Singleton whose serializer() builds a new BinderInterfaceSerializer on each call; CamService
 * exposes it as Companion.
 */
package app.elvilio;

public final class SerializerCompanion4 {
    public static final SerializerCompanion4 INSTANCE = new SerializerCompanion4();
    public final kotlinx.serialization.KSerializer serializer() {
        return new BinderInterfaceSerializer();
    }
}
