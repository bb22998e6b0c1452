package app.dispatch2

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior

/**
 * Material's SwipeDismissBehavior accessibility dismiss action, which R8 merged into DispatchAdapter, moved
 * out of it as it stood. No app code reaches it and it reads members private to Material, so it stays out of
 * the build (build/not-compiling.txt).
 */
internal class DispatchAdapterSwipeDismiss(val kind: Int, var target: Any?) : S.r_2 {

    override fun e(view: View): Boolean {
        val swipeDismissBehavior: SwipeDismissBehavior<*> = target as SwipeDismissBehavior<*>
        if (!swipeDismissBehavior.r(view)) {
            return false
        }
        val i: Int = if (view.layoutDirection == 1) 1 else 0
        val i4: Int = swipeDismissBehavior.d
        // Move the view out of sight in the swipe direction, mirrored for right-to-left layouts
        view.offsetLeftAndRight(if (i4 == 0 && i != 0 || i4 == 1 && i == 0) -view.width else view.width)
        view.alpha = 0.0f
        return true
    }
}
