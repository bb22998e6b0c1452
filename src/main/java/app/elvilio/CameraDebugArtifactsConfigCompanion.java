/*
 * A single shared companion whose serializer() builds a new ConfigSerializer on every call instead
 * of returning a cached one.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class CameraDebugArtifactsConfigCompanion {
    public static final CameraDebugArtifactsConfigCompanion INSTANCE = new CameraDebugArtifactsConfigCompanion();

    public final KSerializer serializer() {
        return new ConfigSerializer();
    }
}
