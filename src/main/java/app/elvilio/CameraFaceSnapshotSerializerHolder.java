package app.elvilio;

public final class CameraFaceSnapshotSerializerHolder {
    public final q7.a serializer() {
        // Returns the shared CameraFaceSnapshotSerializer.INSTANCE rather than a new one.
        return CameraFaceSnapshotSerializer.INSTANCE;
    }
}
