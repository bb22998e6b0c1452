package app.elvilio;

/** Companion of IntentData. */
public final class IntentDataCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return IntentDataSerializer.INSTANCE;
    }
}
