/*
 * Returns the singleton CameraFaceSnapshotSerializer as the KSerializer for face snapshots.
 */
package app.elvilio;

public final class CameraFaceSnapshotSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return CameraFaceSnapshotSerializer.INSTANCE;
    }
}
