package app.auth2

import app.ui.actions.GatewayState
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import display.RotationValue
import kotlinx.coroutines.flow.FlowCollector

/** Collector for MainFragment: kind 0 takes screen rotations, any other kind gateway states. */
class SettingsSnapshot(private val fragment: MainFragment, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val rotation = value as RotationValue
                fragment.rotation = rotation
                fragment.logger.info("OpenClaw overlay screenRotation=$rotation")
                fragment.refreshOverlay()
            }
            else -> {
                val state = value as GatewayState
                fragment.logger.info(
                    "OpenClaw overlay gateway state: wsConnected=${state.webSocketConnected} gatewayKnown=${state.gatewayStatusKnown} " +
                        "gatewayRunning=${state.gatewayRunning} taskRunning=${state.taskRunning} taskPaused=${state.taskPaused} " +
                        "taskUuid=${state.taskUuid} mode=${fragment.overlayStatus}"
                )
                fragment.onGatewayStateChanged(state)
            }
        }
    }
}
