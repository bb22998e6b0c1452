package app.elvilio;

/** Companion of Progress. */
public final class ResultSerializerHolder2 {
    public final kotlinx.serialization.KSerializer serializer() {
        return ProgressSerializer.instance;
    }
}
