package anim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment

/**
 * A lazy initializer of the restore screens' animators, picked by [kind] over one [target]. Kind 5
 * (RestoreLoadingFragment) is the progress screen's endless spin of its icon, a turn a second.
 */
class SerialLazyInit(@JvmField val kind: Int, @JvmField val target: Any) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            5 ->
                ObjectAnimator.ofFloat((target as RestoreLoadingFragment).binding.iconView, "rotation", 0f, 360f).apply {
                    duration = 1000L
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                }
            else -> throw IllegalArgumentException("SerialLazyInit kind $kind has no initializer")
        }
}
