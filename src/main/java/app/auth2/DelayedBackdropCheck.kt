/*
 * After waiting three seconds, reads the current gateway state and calls onTaskNotRunning only if
 * no task is running then.
 */
package app.auth2

import app.ui.actions.GatewayState
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.delay

internal suspend fun delayedBackdropCheck(fragment: MainFragment) {
    delay(3000L)
    val state = fragment.gatewayViewModel.gateway.state.value as GatewayState
    if (!state.taskRunning) {
        fragment.onTaskNotRunning()
    }
}
