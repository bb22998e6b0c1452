/*
 * Carries an optional set of camera request settings as a serializable value. These are the
 * auto-exposure fps range and region, the autofocus mode, trigger and region, focus distance,
 * face-detect mode and a virtual sensor size. Every property is nullable, and null means the value
 * is absent. The bitmask constructor lets the serializer rebuild an instance from just the
 * properties it decoded, while the other constructor builds one directly with afTrigger fixed at
 * 0. equals, hashCode and toString cover all ten properties in one fixed order.
 */
package app.elvilio;

import java.util.HashMap;

@kotlinx.serialization.Serializable
public final class CameraRequestControl {
    public static final CameraRequestControlCompanion Companion = new CameraRequestControlCompanion();
    public final Integer aeTargetFpsMin;
    public final Integer aeTargetFpsMax;
    public final CameraControlRegion aeRegion;
    public final Integer afTrigger;
    public final Integer afMode;
    public final CameraControlRegion afRegion;
    public final Float focusDistance;
    public final Integer faceDetectMode;
    public final Integer virtualSensorWidth;
    public final Integer virtualSensorHeight;

    static {
        // Reads the registry so its class is initialized.
        HashMap registry = ClassRegistry.entries;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraRequestControl.class), "9d792c248302f227526279306f89c1a92ed5450de542a2f92be246622cff98b7");
        // Reading CameraControlRegion.Companion forces CameraControlRegion to initialize together
        // with this class.
        CameraControlRegion.Companion.getClass();
    }

    // Used by the generated serializer; each bit of seenFields marks a property that was present.
    public CameraRequestControl(int seenFields, Integer aeTargetFpsMin, Integer aeTargetFpsMax, Integer afMode, Integer afTrigger, CameraControlRegion aeRegion, CameraControlRegion afRegion, Float focusDistance, Integer faceDetectMode, Integer virtualSensorWidth, Integer virtualSensorHeight) {
        // Bits follow the parameter order, not the field declaration order: 1 is aeTargetFpsMin, 2
        // aeTargetFpsMax, 4 afMode, 8 afTrigger, 16 aeRegion, and so on up to 512 for
        // virtualSensorHeight. For example, seenFields = 5 keeps aeTargetFpsMin and afMode and
        // stores null for the other eight, even if non-null values were passed for them.
        if ((seenFields & 1) == 0) {
            this.aeTargetFpsMin = null;
        } else {
            this.aeTargetFpsMin = aeTargetFpsMin;
        }
        if ((seenFields & 2) == 0) {
            this.aeTargetFpsMax = null;
        } else {
            this.aeTargetFpsMax = aeTargetFpsMax;
        }
        if ((seenFields & 4) == 0) {
            this.afMode = null;
        } else {
            this.afMode = afMode;
        }
        // An absent afTrigger becomes null on this path, whereas the direct constructor always
        // stores 0.
        if ((seenFields & 8) == 0) {
            this.afTrigger = null;
        } else {
            this.afTrigger = afTrigger;
        }
        if ((seenFields & 16) == 0) {
            this.aeRegion = null;
        } else {
            this.aeRegion = aeRegion;
        }
        if ((seenFields & 32) == 0) {
            this.afRegion = null;
        } else {
            this.afRegion = afRegion;
        }
        if ((seenFields & 64) == 0) {
            this.focusDistance = null;
        } else {
            this.focusDistance = focusDistance;
        }
        if ((seenFields & 128) == 0) {
            this.faceDetectMode = null;
        } else {
            this.faceDetectMode = faceDetectMode;
        }
        if ((seenFields & 256) == 0) {
            this.virtualSensorWidth = null;
        } else {
            this.virtualSensorWidth = virtualSensorWidth;
        }
        if ((seenFields & 512) == 0) {
            this.virtualSensorHeight = null;
        } else {
            this.virtualSensorHeight = virtualSensorHeight;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraRequestControl)) {
            return false;
        }
        CameraRequestControl other = (CameraRequestControl) obj;
        // Checks the properties in the same order hashCode folds them, and returns false on the
        // first pair that fails the P5.i_2.a check.
        if (!P5.i_2.a(this.aeTargetFpsMin, other.aeTargetFpsMin) || !P5.i_2.a(this.aeTargetFpsMax, other.aeTargetFpsMax) || !P5.i_2.a(this.afMode, other.afMode) || !P5.i_2.a(this.afTrigger, other.afTrigger) || !P5.i_2.a(this.aeRegion, other.aeRegion) || !P5.i_2.a(this.afRegion, other.afRegion) || !P5.i_2.a(this.focusDistance, other.focusDistance) || !P5.i_2.a(this.faceDetectMode, other.faceDetectMode) || !P5.i_2.a(this.virtualSensorWidth, other.virtualSensorWidth) || !P5.i_2.a(this.virtualSensorHeight, other.virtualSensorHeight)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Integer aeTargetFpsMin = this.aeTargetFpsMin;
        // Folds each property as hash = (hash + h) * 31, using 0 for a null property, so an
        // instance with every property null hashes to 0. With only aeTargetFpsMin = 30 set, the
        // result is 30 * 31^9, which wraps in int arithmetic.
        int hash1 = (aeTargetFpsMin == null ? 0 : aeTargetFpsMin.hashCode()) * 31;
        Integer aeTargetFpsMax = this.aeTargetFpsMax;
        int hash2 = (hash1 + (aeTargetFpsMax == null ? 0 : aeTargetFpsMax.hashCode())) * 31;
        Integer afMode = this.afMode;
        int hash3 = (hash2 + (afMode == null ? 0 : afMode.hashCode())) * 31;
        Integer afTrigger = this.afTrigger;
        int hash4 = (hash3 + (afTrigger == null ? 0 : afTrigger.hashCode())) * 31;
        CameraControlRegion aeRegion = this.aeRegion;
        int hash5 = (hash4 + (aeRegion == null ? 0 : aeRegion.hashCode())) * 31;
        CameraControlRegion afRegion = this.afRegion;
        int hash6 = (hash5 + (afRegion == null ? 0 : afRegion.hashCode())) * 31;
        Float focusDistance = this.focusDistance;
        int hash7 = (hash6 + (focusDistance == null ? 0 : focusDistance.hashCode())) * 31;
        Integer faceDetectMode = this.faceDetectMode;
        int hash8 = (hash7 + (faceDetectMode == null ? 0 : faceDetectMode.hashCode())) * 31;
        Integer virtualSensorWidth = this.virtualSensorWidth;
        int hash9 = (hash8 + (virtualSensorWidth == null ? 0 : virtualSensorWidth.hashCode())) * 31;
        Integer virtualSensorHeight = this.virtualSensorHeight;
        return hash9 + (virtualSensorHeight != null ? virtualSensorHeight.hashCode() : 0);
    }

    public final String toString() {
        // Absent properties print as null through string concatenation.
        return "CameraRequestControl(aeTargetFpsMin=" + this.aeTargetFpsMin + ", aeTargetFpsMax=" + this.aeTargetFpsMax + ", afMode=" + this.afMode + ", afTrigger=" + this.afTrigger + ", aeRegion=" + this.aeRegion + ", afRegion=" + this.afRegion + ", focusDistance=" + this.focusDistance + ", faceDetectMode=" + this.faceDetectMode + ", virtualSensorWidth=" + this.virtualSensorWidth + ", virtualSensorHeight=" + this.virtualSensorHeight + ')';
    }

    /**
     * Takes nine values; afTrigger has no parameter and is always 0 here, never null.
     */
    public CameraRequestControl(Integer aeTargetFpsMin, Integer aeTargetFpsMax, Integer afMode, CameraControlRegion aeRegion, CameraControlRegion afRegion, Float focusDistance, Integer faceDetectMode, Integer virtualSensorWidth, Integer virtualSensorHeight) {
        this.aeTargetFpsMin = aeTargetFpsMin;
        this.aeTargetFpsMax = aeTargetFpsMax;
        this.afMode = afMode;
        this.afTrigger = 0;
        this.aeRegion = aeRegion;
        this.afRegion = afRegion;
        this.focusDistance = focusDistance;
        this.faceDetectMode = faceDetectMode;
        this.virtualSensorWidth = virtualSensorWidth;
        this.virtualSensorHeight = virtualSensorHeight;
    }
}
