package app.auth2

// Library code R8 merged into AnimationUpdateListener, moved out of it as it stood: an AppCompat/Material
// animator listener (its kinds 3 and 4, and the constructor that picks kind 3) over library classes that no
// app code reaches. Those classes are not on the class path under these names, so this file stays out of
// the build (listed in build/not-compiling.txt); the app's own kinds stay in
// AnimationUpdateListener.

import S.g_2
import T1.h_2
import i.L

class AnimationUpdateListenerMerged {

    /**
     * Always selects kind 3; the view argument is not stored.
     */
    constructor(target: g_2, view: View) : this(3, target)

    fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            3 -> {
                (((this.target as g_2).h as L).f.getParent() as View).invalidate()
            }
            // Sets the alpha and returns without any invalidate call.
            4 -> {
                val alpha = (this.target as h_2)
                alpha.d.setAlpha((animation.animatedValue as Float).toFloat())
                return
            }
        }
    }
}
