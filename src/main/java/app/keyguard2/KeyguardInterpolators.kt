package app.keyguard2

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** Interpolators of the keyguard PIN pad animations. */
object KeyguardInterpolators {
    /** The press-and-release scale of a key (fast out, slow in). */
    @JvmField
    val KEY_SCALE: Interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
}
