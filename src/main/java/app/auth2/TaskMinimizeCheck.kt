/*
 * After five seconds, if the panel still shows the running status and the task is running and not
 * paused, clears pendingMinimize, minimizes the panel and re-renders.
 */
package app.auth2

import app.ui.actions.GatewayState
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.delay

internal suspend fun taskMinimizeCheck(fragment: MainFragment) {
    delay(5000L)
    val state = fragment.gatewayViewModel.gateway.state.value as GatewayState
    if (fragment.panelStatus == PanelStatus.TASK_RUNNING_STATUS && state.taskRunning && !state.taskPaused) {
        fragment.pendingMinimize = null
        fragment.panelStatus = PanelStatus.MINIMIZED
        fragment.renderGatewayState(state)
    }
}
