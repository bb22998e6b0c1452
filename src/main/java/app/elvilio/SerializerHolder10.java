/*
 * Returns a new RegistrableSerializer on every serializer call; INSTANCE is the single shared
 * holder.
 */
package app.elvilio;

public final class SerializerHolder10 {
    public static final SerializerHolder10 INSTANCE = new SerializerHolder10();

    public final kotlinx.serialization.KSerializer serializer() {
        return new RegistrableSerializer();
    }
}
