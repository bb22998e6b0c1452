/*
 * Companion whose serializer() returns the shared CameraCaptureResultSnapshotSerializer singleton.
 */
package app.elvilio;

public final class CameraCaptureResultSnapshotCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return CameraCaptureResultSnapshotSerializer.INSTANCE;
    }
}
