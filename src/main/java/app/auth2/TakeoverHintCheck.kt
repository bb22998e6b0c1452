/*
 * After five seconds, if the panel shows the takeover hint or is minimized while the task is
 * running and paused, clears the pending hint, switches to RESTORE_PROMPT and re-renders the
 * state.
 */
package app.auth2

import app.ui.actions.GatewayState
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.delay

internal suspend fun takeoverHintCheck(fragment: MainFragment) {
    delay(5000L)
    val state = fragment.gatewayViewModel.gateway.state.value as GatewayState
    if ((fragment.panelStatus == PanelStatus.TAKEOVER_HINT || fragment.panelStatus == PanelStatus.MINIMIZED) && state.taskRunning && state.taskPaused) {
        fragment.pendingTakeoverHint = null
        fragment.updatePanelStatus(PanelStatus.RESTORE_PROMPT)
        fragment.renderGatewayState(state)
    }
}
