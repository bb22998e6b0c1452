package app.elvilio;

/** CameraFaceSnapshot's companion: hands out its serializer. */
public final class CameraControlRegionHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return CameraFaceSnapshotSerializer.INSTANCE;
    }
}
