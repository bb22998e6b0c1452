/*
 * Each serializer() call returns a new ValueSerializer rather than a shared instance.
 */
package app.elvilio;

public final class SerializerCompanion6 {
    public static final SerializerCompanion6 INSTANCE = new SerializerCompanion6();

    public final kotlinx.serialization.KSerializer serializer() {
        return new ValueSerializer();
    }
}
