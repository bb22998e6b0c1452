package app.elvilio;

public final class CameraRequestControlCompanion {
    /**
     * Returns the shared singleton, not a new serializer per call.
     */
    public final q7.a serializer() {
        return CameraRequestControlSerializer.INSTANCE;
    }
}
