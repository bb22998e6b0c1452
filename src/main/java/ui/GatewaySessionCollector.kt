package ui

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.flow.FlowCollector
import repository.SessionStatus
import kotlin.jvm.internal.Ref

/** Connects the gateway client when the device's PlugClaw session reports a complete target (URL and key) that differs from the last one. */
class GatewaySessionCollector(
    private val fragment: MainFragment,
    private val lastWsUrl: Ref.ObjectRef<String?>,
    private val lastApiKey: Ref.ObjectRef<String?>,
    private val kind: Int
) : FlowCollector<SessionStatus> {

    override suspend fun emit(value: SessionStatus) {
        val wsUrl = value.wsUrl
        val apiKey = value.apiKey
        if (wsUrl.isNullOrBlank() || apiKey.isNullOrBlank()) {
            fragment.logger.debug(
                "OpenClaw overlay gateway target not ready: active=${value.active} uiReady=${value.uiReady} " +
                    "gatewayReady=${value.gatewayReady} gatewayPort=${value.gatewayPort} " +
                    "gatewayMappedPort=${value.gatewayMappedPort} wsUrlBlank=${wsUrl.isNullOrBlank()} " +
                    "apiKeyBlank=${apiKey.isNullOrBlank()} lastError=${value.lastError}"
            )
            return
        }
        if (wsUrl == lastWsUrl.element && apiKey == lastApiKey.element) return
        lastWsUrl.element = wsUrl
        lastApiKey.element = apiKey
        fragment.logger.info(
            "OpenClaw overlay connecting gateway from PlugOS page: wsUrl=$wsUrl apiKey=${apiKey.take(4)}***len=${apiKey.length}"
        )
        fragment.webChatClient.connect(wsUrl, apiKey, false)
    }
}
