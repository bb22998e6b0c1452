/*
 * Points the fragment's overlay controller at the gateway whenever a usable target appears or
 * changes in the session state. Each emitted SessionState must have a non-blank WebSocket URL and
 * a non-blank API key. Until both exist, a debug line lists the readiness fields and nothing else
 * happens. The two Ref.ObjectRef holders are shared with whoever created the collector and keep
 * the last connected target across emissions, so repeated identical states do not reconnect. A new
 * target is recorded first, logged with the key masked, and then passed to connect with
 * forceReconnect set.
 */
package app.auth2

import app.session2.SessionState
import app.session2.supported
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class GatewayFlowCollector(
    private val fragment: MainFragment,
    private val lastWsUrl: Ref.ObjectRef<String?>,
    private val lastApiKey: Ref.ObjectRef<String?>
) : FlowCollector<SessionState> {

    override suspend fun emit(value: SessionState) {
            val state = value
            val nextWsUrl = state.wsUrl
            val nextApiKey = state.apiKey

            // A state that is not ready returns without touching the stored refs, so if the same
            // target comes back later it is treated as unchanged and no reconnect happens.
            if (nextWsUrl.isNullOrBlank() || nextApiKey.isNullOrBlank()) {
                TelemetryLogger.d(
                    fragment.logTag,
                    "OpenClaw overlay gateway target not ready: " +
                        "supported=${state.supported} " +
                        "uiReady=${state.uiReady} " +
                        "gatewayReady=${state.gatewayReady} " +
                        "gatewayPort=${state.gatewayPort} " +
                        "gatewayMappedPort=${state.gatewayMappedPort} " +
                        "wsUrlBlank=${nextWsUrl.isNullOrBlank()} " +
                        "apiKeyBlank=${nextApiKey.isNullOrBlank()} " +
                        "lastError=${state.lastError}"
                )
                return
            }
            // Only reconnect when the gateway target changed
            if (nextWsUrl == lastWsUrl.element && nextApiKey == lastApiKey.element) {
                return
            }
            // The refs are updated before connect runs, so the next emission is compared against
            // this target whatever connect does.
            lastWsUrl.element = nextWsUrl
            lastApiKey.element = nextApiKey

            TelemetryLogger.i(
                fragment.logTag,
                buildString {
                    append("OpenClaw overlay connecting gateway from PlugOS page: ")
                    append("wsUrl=")
                    append(nextWsUrl)
                    append(" apiKey=")
                    if (nextApiKey.isEmpty()) {
                        append("<empty>")
                    } else {
                        // Only the first four characters and the length are logged, so a key
                        // abcdefgh prints as abcd***len=8.
                        append(nextApiKey.take(4))
                        append("***len=")
                        append(nextApiKey.length)
                    }
                }
            )
            fragment.overlayController.connect(nextWsUrl, nextApiKey, forceReconnect = true)
    }
}
