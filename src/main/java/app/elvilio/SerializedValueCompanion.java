package app.elvilio;

/** Companion of SerializedValue, the notification styles' base. */
public final class SerializedValueCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return new SerializedValueSerializer();
    }
}
