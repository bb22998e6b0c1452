package app.auth2

import android.view.MotionEvent
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/**
 * The device screen's watch on the user's touches, installed as the activity's touch handler; kind 2 (the only
 * kind the screen installs): touching the device's screen outside the overlays and the floating menu while a
 * task is paused collapses the overlays to the minimized bar. The touch itself always goes on (false).
 */
class TouchHandler(private val fragment: MainFragment, private val kind: Int) : (MotionEvent) -> Boolean {

    override fun invoke(event: MotionEvent): Boolean {
        if (kind != 2 || event.actionMasked != MotionEvent.ACTION_DOWN) return false
        val x = event.x.toInt()
        val y = event.y.toInt()
        val binding = fragment.binding
        val overlays = listOf(
            binding.openclawPanel, binding.manualPrompt, binding.restorePrompt, binding.endPrompt,
            binding.taskRunningStatus, binding.minimizedBar, binding.takeoverHint,
            fragment.floatingButton.viewHolder.primary, fragment.floatingButton.viewHolder.floatingWindow
        )
        if (overlays.none { fragment.isPointInView(it, x, y) } && fragment.isPointInView(binding.plugosView, x, y)) {
            fragment.minimizeIfPaused()
        }
        return false
    }
}
