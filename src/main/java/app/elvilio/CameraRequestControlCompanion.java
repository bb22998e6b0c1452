/*
 * Returns the one shared CameraRequestControlSerializer instance on every serializer() call.
 */
package app.elvilio;

public final class CameraRequestControlCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return CameraRequestControlSerializer.INSTANCE;
    }
}
