/*
 * Value holder pairing a marker file with an output directory. Two configs are equal only when
 * both File fields are equal, and hashCode and toString use the same two fields.
 */
package app.elvilio;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class CameraDebugArtifactsConfig {
    public final File markerFile;
    public final File outputDir;

    public CameraDebugArtifactsConfig(File file, File file2) {
        this.markerFile = file;
        this.outputDir = file2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraDebugArtifactsConfig)) {
            return false;
        }
        CameraDebugArtifactsConfig cameraDebugArtifactsConfig = (CameraDebugArtifactsConfig) obj;
        if (!Intrinsics.areEqual(this.markerFile, cameraDebugArtifactsConfig.markerFile)) {
            return false;
        }
        return Intrinsics.areEqual(this.outputDir, cameraDebugArtifactsConfig.outputDir);
    }

    public final int hashCode() {
        // Computed as 31 times the markerFile hash plus the outputDir hash. A null field makes
        // this throw NullPointerException, while equals tolerates nulls.
        return this.outputDir.hashCode() + (this.markerFile.hashCode() * 31);
    }

    public final String toString() {
        return "CameraDebugArtifactsConfig(markerFile=" + this.markerFile + ", outputDir=" + this.outputDir + ")";
    }
}
