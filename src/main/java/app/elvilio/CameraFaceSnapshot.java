package app.elvilio;

import java.util.HashMap;

import hash.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * Holds a rectangle given as left, top, right and bottom, a score, and an optional id.
 */
@Serializable
public final class CameraFaceSnapshot {
    public static final CameraControlRegionHolder Companion = new CameraControlRegionHolder();
    public final int bottom;
    public final Integer id;
    public final int left;
    public final int right;
    public final int score;
    public final int top;

    /**
     * Deserialization constructor. Bits 0 to 4 of i (mask 31) flag left through score, and all are
     * required. Bit 5 (32) flags the optional id.
     */
    public CameraFaceSnapshot(int i, int i2, int i3, int i4, int i5, int i6, Integer num) {
        if (31 != (i & 31)) {
            PluginExceptionsKt.throwMissingFieldException(i, 31, CameraFaceSnapshotSerializer.descriptor);
            throw null;
        }
        this.left = i2;
        this.top = i3;
        this.right = i4;
        this.bottom = i5;
        this.score = i6;
        // When bit 5 is clear, id becomes null whatever num holds.
        if ((i & 32) == 0) {
            this.id = null;
        } else {
            this.id = num;
        }
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraFaceSnapshot)) {
            return false;
        }
        CameraFaceSnapshot cameraFaceSnapshot = (CameraFaceSnapshot) other;
        return this.left == cameraFaceSnapshot.left && this.top == cameraFaceSnapshot.top && this.right == cameraFaceSnapshot.right && this.bottom == cameraFaceSnapshot.bottom && this.score == cameraFaceSnapshot.score && Intrinsics.areEqual(this.id, cameraFaceSnapshot.id);
    }

    public final int hashCode() {
        // Fields are folded in the order left, top, right, bottom, score; a null id adds 0.
        int iB = HashCodes.combine(this.score, HashCodes.combine(this.bottom, HashCodes.combine(this.right, HashCodes.combine(this.top, Integer.hashCode(this.left) * 31))));
        Integer num = this.id;
        return iB + (num == null ? 0 : num.hashCode());
    }

    public final java.lang.String toString() {
        StringBuilder sb = new StringBuilder("CameraFaceSnapshot(left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        sb.append(this.bottom);
        sb.append(", score=");
        sb.append(this.score);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(')');
        return sb.toString();
    }

    public CameraFaceSnapshot(int i, int i2, int i3, int i4, int i5, Integer num) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
        this.score = i5;
        this.id = num;
    }

    static {
        // Reading this static field initialises BindingFragment before the registration call below
        // runs.
        HashMap map = ServiceRegistry.entries;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraFaceSnapshot.class),
                "69358c7753a9190300108a089f3ffb0645f48626dce8581dc7a271a4d36f4402");
    }
}
