package ui

import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** While the device screen is started, watches the user's touches: touching the device screen outside the overlays while a task is paused collapses them to the minimized bar. */
class TaskStateCollectTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val activity = fragment.requireActivity() as ClientAppMainActivity
            try {
                activity.touchHandler = { event -> onTouch(event) }
                awaitCancellation()
            } finally {
                activity.touchHandler = null
            }
        }
    }

    private fun onTouch(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return false
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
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
