/*
 * Gives one shared entry point whose serializer() returns a new ValueSerializer on every call.
 */
package app.elvilio;

public final class SerializerProvider {
    public static final SerializerProvider INSTANCE = new SerializerProvider();

    public final kotlinx.serialization.KSerializer serializer() {
        return new ValueSerializer();
    }
}
