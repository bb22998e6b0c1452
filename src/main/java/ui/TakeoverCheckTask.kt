package ui

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Five seconds after a pause shows the takeover hint or minimized bar, offers the restore prompt if the task is still paused. */
class TakeoverCheckTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        val state = fragment.webChatClient.state.value
        val mode = fragment.overlayStatus
        if ((mode == PanelStatus.TAKEOVER_HINT || mode == PanelStatus.MINIMIZED) && state.taskRunning && state.taskPaused) {
            fragment.takeoverJob = null
            fragment.setOverlayMode(PanelStatus.RESTORE_PROMPT)
            fragment.renderOverlay(state)
        }
    }
}
