package ui

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** After a task stops, waits three seconds and hides the overlays if still no task runs. */
class IdleStateTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        if (!fragment.webChatClient.state.value.taskRunning) {
            fragment.stateJob = null
            fragment.resetOverlay()
        }
    }
}
