package app.keyguard2

import android.animation.ValueAnimator
import android.view.View

/**
 * Applies an animated scale to a PIN pad key; [phase] 0 is the press (shrinking), 1 the release
 * (growing back). Both scale the key evenly about its centre.
 */
class KeyScaleUpdateListener(private val view: View, val phase: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        view.scaleX = scale
        view.scaleY = scale
    }
}
