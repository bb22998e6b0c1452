/*
 * Supplies DisplayContentSerializer's shared instance as the serializer.
 */
package app.elvilio;

public final class SerializerProvider3 {
    public final kotlinx.serialization.KSerializer serializer() {
        return DisplayContentSerializer.INSTANCE;
    }
}
