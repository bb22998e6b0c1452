/*
 * Routes each animator frame to a view chosen by an integer code fixed at construction: codes 0
 * and 1 turn a loading fragment's icon to the animated angle, code 2 feeds the value into a border
 * view's progress, and any other code only redraws a lock pattern view.
 */
package app.auth2

import android.animation.ValueAnimator
import android.view.View
import com.fennetix.elvilio.client.app.ui.fragment.DeleteLoadingFragment
import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment
import com.fennetix.elvilio.client.app.ui.widget.OpenClawAnimatedBorderView
import com.fennetix.elvilio.keyguard.LockPatternView

/**
 * Shared animator update listener; [kind] selects how [target] reacts to each frame.
 */
class AnimationUpdateListener(
    val kind: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The target must be the type its code expects, or the cast throws ClassCastException on
        // the first frame; for example, kind 2 with a LockPatternView target fails.
        when (kind) {
            0 -> {
                val deleteLoadingFragment = this.target as DeleteLoadingFragment
                val floatValue = (animation.animatedValue as Float).toFloat()
                deleteLoadingFragment.binding.iconView.rotation = floatValue
            }
            1 -> {
                val restoreLoadingFragment = this.target as RestoreLoadingFragment
                val floatValue2 = (animation.animatedValue as Float).toFloat()
                restoreLoadingFragment.binding.iconView.rotation = floatValue2

            }
            2 -> {
                val openClawBorder = this.target as OpenClawAnimatedBorderView
                val value = (animation.animatedValue as Float?)!!.toFloat()
                openClawBorder.progress = value
                // Requests a redraw so the newly set progress appears on screen.
                openClawBorder.invalidate()
            }
            else -> {
                (this.target as LockPatternView).invalidate()
            }
        }
    }



}
