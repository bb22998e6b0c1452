/*
 * Immutable serializable snapshot of one camera capture result: frame number and timestamps, af,
 * ae and awb states, face data, focus distance and exposure values, all boxed. Two constructors
 * fill it: one takes a presence bitmask and nulls every field whose bit is clear, with faces
 * falling back to an empty list, and the other stores its arguments as given. equals, hashCode and
 * toString walk all thirteen fields in declaration order, so any change to the field list has to
 * be mirrored in each of them, in childSerializers and in the bitmask.
 */
package app.elvilio;

import java.util.HashMap;
import java.util.List;

@kotlinx.serialization.Serializable
public final class CameraCaptureResultSnapshot {

    public final Long frameNumber;

    public final Long sensorTimestampNs;

    public final Integer afMode;

    public final Integer afState;

    public final Integer aeState;

    public final Integer awbState;

    public final Integer faceDetectMode;

    public final Integer faceCount;

    /**
     * Serialized through the ArrayListSerializer of CameraFaceSnapshotSerializer at index 8 of
     * childSerializers.
     */
    public final List faces;

    public final Float focusDistance;

    public final Long exposureTimeNs;

    public final Long frameDurationNs;

    public final Integer sensitivityIso;
    public static final CameraCaptureResultSnapshotCompanion Companion = new CameraCaptureResultSnapshotCompanion();
    /**
     * Thirteen slots, one per field in declaration order; only slot 8, faces, holds a serializer
     * and the rest are null.
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {null, null, null, null, null, null, null, null, new kotlinx.serialization.internal.ArrayListSerializer(CameraFaceSnapshotSerializer.INSTANCE), null, null, null, null};

    static {
        // On class load, passes this class's KClass and a fixed key to b_2.e, then reads
        // CameraFaceSnapshot.Companion, which forces that class to initialize as well.
        HashMap registry = ServiceRegistry.entries;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraCaptureResultSnapshot.class),
                "cb8afb32091ebd7a2b5bd3436efa677ee732d0dd0f128a2dbb6255662de89e5c");
        CameraFaceSnapshot.Companion.getClass();
    }

    /**
     * Presence-mask constructor: bit n stands for the n-th field, counting frameNumber as bit 0,
     * and a clear bit discards the matching argument. Example: flags 0x101 keeps only frameNumber
     * (bit 0) and faces (bit 8), and every other field is null even if a value was passed. Bits
     * above 4096 are never read.
     */
    public CameraCaptureResultSnapshot(int flags, Long frameNumber, Long sensorTimestampNs, Integer afMode, Integer afState, Integer aeState, Integer awbState, Integer faceDetectMode, Integer faceCount, List faces, Float focusDistance, Long exposureTimeNs, Long frameDurationNs, Integer sensitivityIso) {
        if ((flags & 1) == 0) {
            this.frameNumber = null;
        } else {
            this.frameNumber = frameNumber;
        }
        if ((flags & 2) == 0) {
            this.sensorTimestampNs = null;
        } else {
            this.sensorTimestampNs = sensorTimestampNs;
        }
        if ((flags & 4) == 0) {
            this.afMode = null;
        } else {
            this.afMode = afMode;
        }
        if ((flags & 8) == 0) {
            this.afState = null;
        } else {
            this.afState = afState;
        }
        if ((flags & 0x10) == 0) {
            this.aeState = null;
        } else {
            this.aeState = aeState;
        }
        if ((flags & 0x20) == 0) {
            this.awbState = null;
        } else {
            this.awbState = awbState;
        }
        if ((flags & 0x40) == 0) {
            this.faceDetectMode = null;
        } else {
            this.faceDetectMode = faceDetectMode;
        }
        if ((flags & 0x80) == 0) {
            this.faceCount = null;
        } else {
            this.faceCount = faceCount;
        }
        // When bit 256 is clear, faces takes the shared default kotlin.collections.EmptyList.INSTANCE rather than null.
        if ((flags & 256) == 0) {
            this.faces = kotlin.collections.EmptyList.INSTANCE;
        } else {
            this.faces = faces;
        }
        // Masks from here on are decimal: 512 is bit 9 (focusDistance), up to 4096, bit 12
        // (sensitivityIso).
        if ((flags & 512) == 0) {
            this.focusDistance = null;
        } else {
            this.focusDistance = focusDistance;
        }
        if ((flags & 1024) == 0) {
            this.exposureTimeNs = null;
        } else {
            this.exposureTimeNs = exposureTimeNs;
        }
        if ((flags & 2048) == 0) {
            this.frameDurationNs = null;
        } else {
            this.frameDurationNs = frameDurationNs;
        }
        if ((flags & 4096) == 0) {
            this.sensitivityIso = null;
        } else {
            this.sensitivityIso = sensitivityIso;
        }
    }

    /**
     * Stores every argument as given with no mask, so a null stays null; only faces is first
     * passed to P5.i_2.e under its name.
     */
    public CameraCaptureResultSnapshot(Long frameNumber, Long sensorTimestampNs, Integer afMode, Integer afState, Integer aeState, Integer awbState, Integer faceDetectMode, Integer faceCount, List faces, Float focusDistance, Long exposureTimeNs, Long frameDurationNs, Integer sensitivityIso) {
        P5.i_2.e(faces, "faces");
        this.frameNumber = frameNumber;
        this.sensorTimestampNs = sensorTimestampNs;
        this.afMode = afMode;
        this.afState = afState;
        this.aeState = aeState;
        this.awbState = awbState;
        this.faceDetectMode = faceDetectMode;
        this.faceCount = faceCount;
        this.faces = faces;
        this.focusDistance = focusDistance;
        this.exposureTimeNs = exposureTimeNs;
        this.frameDurationNs = frameDurationNs;
        this.sensitivityIso = sensitivityIso;
    }

    /**
     * Checks the thirteen fields in declaration order with P5.i_2.a and returns false at the first
     * pair it rejects; the same instance is equal at once and a non-snapshot never is.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraCaptureResultSnapshot)) {
            return false;
        }
        CameraCaptureResultSnapshot othera = (CameraCaptureResultSnapshot) other;
        if (!P5.i_2.a(this.frameNumber, othera.frameNumber)) {
            return false;
        }
        if (!P5.i_2.a(this.sensorTimestampNs, othera.sensorTimestampNs)) {
            return false;
        }
        if (!P5.i_2.a(this.afMode, othera.afMode)) {
            return false;
        }
        if (!P5.i_2.a(this.afState, othera.afState)) {
            return false;
        }
        if (!P5.i_2.a(this.aeState, othera.aeState)) {
            return false;
        }
        if (!P5.i_2.a(this.awbState, othera.awbState)) {
            return false;
        }
        if (!P5.i_2.a(this.faceDetectMode, othera.faceDetectMode)) {
            return false;
        }
        if (!P5.i_2.a(this.faceCount, othera.faceCount)) {
            return false;
        }
        if (!P5.i_2.a(this.faces, othera.faces)) {
            return false;
        }
        if (!P5.i_2.a(this.focusDistance, othera.focusDistance)) {
            return false;
        }
        if (!P5.i_2.a(this.exposureTimeNs, othera.exposureTimeNs)) {
            return false;
        }
        if (!P5.i_2.a(this.frameDurationNs, othera.frameDurationNs)) {
            return false;
        }
        if (!P5.i_2.a(this.sensitivityIso, othera.sensitivityIso)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, a null field counting as 0.
     * Example: built through the mask constructor with only sensitivityIso = 100, faces is the
     * empty list (hash 1), which is multiplied by 31 four times to 923521; adding 100 gives
     * 923621.
     */
    @Override
    public final int hashCode() {
        Long frameNumber = this.frameNumber;
        // i holds sensitivityIso's hash, stays 0 when it is null, and is added last without a
        // further multiplication.
        int i = 0;
        int frameHash = (frameNumber == null ? 0 : frameNumber.hashCode()) * 31;
        Long sensorTimestampNs = this.sensorTimestampNs;
        int timestampHash = (frameHash + (sensorTimestampNs == null ? 0 : sensorTimestampNs.hashCode())) * 31;
        Integer afMode = this.afMode;
        int afModeHash = (timestampHash + (afMode == null ? 0 : afMode.hashCode())) * 31;
        Integer afState = this.afState;
        int afStateHash = (afModeHash + (afState == null ? 0 : afState.hashCode())) * 31;
        Integer aeState = this.aeState;
        int aeStateHash = (afStateHash + (aeState == null ? 0 : aeState.hashCode())) * 31;
        Integer awbState = this.awbState;
        int awbStateHash = (aeStateHash + (awbState == null ? 0 : awbState.hashCode())) * 31;
        Integer faceDetectMode = this.faceDetectMode;
        int faceDetectHash = (awbStateHash + (faceDetectMode == null ? 0 : faceDetectMode.hashCode())) * 31;
        Integer faceCount = this.faceCount;
        // faceCount's term is added and multiplied by 31 before faces.hashCode() joins, keeping
        // the same order as the other steps.
        int facesHash = (this.faces.hashCode() + ((faceDetectHash + (faceCount == null ? 0 : faceCount.hashCode())) * 31)) * 31;
        Float focusDistance = this.focusDistance;
        int focusHash = (facesHash + (focusDistance == null ? 0 : focusDistance.hashCode())) * 31;
        Long exposureTimeNs = this.exposureTimeNs;
        int exposureHash = (focusHash + (exposureTimeNs == null ? 0 : exposureTimeNs.hashCode())) * 31;
        Long frameDurationNs = this.frameDurationNs;
        int durationHash = (exposureHash + (frameDurationNs == null ? 0 : frameDurationNs.hashCode())) * 31;
        Integer sensitivityIso = this.sensitivityIso;
        if (sensitivityIso != null) {
            i = sensitivityIso.hashCode();
        }
        return durationHash + i;
    }

    @Override
    public final String toString() {
        return "CameraCaptureResultSnapshot(frameNumber=" + this.frameNumber + ", sensorTimestampNs=" + this.sensorTimestampNs + ", afMode=" + this.afMode + ", afState=" + this.afState + ", aeState=" + this.aeState + ", awbState=" + this.awbState + ", faceDetectMode=" + this.faceDetectMode + ", faceCount=" + this.faceCount + ", faces=" + this.faces + ", focusDistance=" + this.focusDistance + ", exposureTimeNs=" + this.exposureTimeNs + ", frameDurationNs=" + this.frameDurationNs + ", sensitivityIso=" + this.sensitivityIso + ")";
    }
}
