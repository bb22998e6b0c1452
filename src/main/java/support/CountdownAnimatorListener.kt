package support

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fennetix.elvilio.client.app.ui.widget.CountdownCircleView
import kotlin.jvm.internal.Ref

/**
 * Ends a countdown ring's animation. Kind 1: a cancel marks [cancelled]; an end that was not
 * cancelled fills the ring and runs the view's finishListener once.
 */
class CountdownAnimatorListener(
    private val cancelled: Ref.BooleanRef,
    private val view: CountdownCircleView,
    private val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        cancelled.element = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind != 1 || cancelled.element) return
        if (view.animator === animation) view.animator = null
        view.progress = 1f
        view.finishListener?.run()
    }
}
