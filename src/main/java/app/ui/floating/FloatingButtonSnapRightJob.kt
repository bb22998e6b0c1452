/*
 * Slides the primary view to the right edge, keeping the same 6px margin that placement uses, then
 * emits false on the window's ltr flow.
 */
package app.ui.floating

import androidx.lifecycle.LifecycleOwner
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton

class FloatingButtonSnapRightJob(private val button: FloatingButton, private val owner: LifecycleOwner) {
    suspend fun snapRight() {
        val viewHolder = button.getViewHolder()
        // The target is the parent width minus the view width minus 6; for example, 1080 - 120 - 6
        // = 954, which matches the placement clamp's upper bound.
        viewHolder.getPrimary().animate().x(
            ((button.getWidth() - viewHolder.getPrimary().getWidth()).toFloat() - 6.0f)
        ).setDuration(
            button.getResources().getInteger(0x7f0b0009).toLong()
        ).setListener(
            FloatingButtonLifecycleListener(button, owner, 1)
        )
        (viewHolder.getExtras() as FloatingWindow).getLtr().emit(false)
    }
}
