/*
 * Slides the primary view to the left edge, 6px in, over a duration read from an integer resource,
 * then emits true on the window's ltr flow.
 */
package app.ui.floating

import androidx.lifecycle.LifecycleOwner
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton

class FloatingButtonSnapLeftJob(private val button: FloatingButton, private val owner: LifecycleOwner?) {
    suspend fun snapLeft() {
        val viewHolder = button.getViewHolder()
        // animate() returns immediately, so the emit below runs while the slide is still in
        // progress.
        viewHolder.getPrimary().animate().x(6.0f).setDuration(
            button.getResources().getInteger(0x7f0b0009).toLong()
        ).setListener(
            FloatingButtonLifecycleListener(button, owner, 0)
        )
        (viewHolder.getExtras() as FloatingWindow).getLtr().emit(true)
    }
}
