package app.elvilio;

public final class CameraCaptureResultSnapshotCompanion {
    public final q7.a serializer() {
        // Returns the shared CameraCaptureResultSnapshotSerializer singleton; nothing is created
        // per call.
        return CameraCaptureResultSnapshotSerializer.INSTANCE;
    }
}
