package app.camera

import app.telemetry.TelemetryLogger
import app.ui.actions.GatewayState
import app.ui.actions.WebChatDesktopDialogOpenRequest
import app.ui.actions.WebChatDesktopFileReadRequest
import app.ui.actions.WebChatGatewayClient
import kotlinx.coroutines.flow.update
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The PlugClaw gateway socket's listener for one socket generation ([owner]) of [client]: it keeps the
 * client's gateway state (connection, gateway status, login, credit, task) and hands the desktop's
 * relayed requests to the chat screen. Events of a socket whose generation is no longer current are
 * dropped. A closed or failed current socket marks the connection lost and schedules a reconnect.
 *
 * The incoming messages are JSON objects with a "channel" and, for relayed requests, "args" (the first
 * element the request's data), as the client's own relay responses are built. The channel names and
 * fields read here are inferred from the responses the client sends back (desktop:dialog-result,
 * desktop:file-read-result) and from the state the client keeps; no file gives them.
 */
class GatewaySocketListener(
    private val client: WebChatGatewayClient,
    private val owner: Int,
    private val wsUrl: String,
) : WebSocketListener() {

    private fun current(): Boolean = WebChatGatewayClient.isCurrentGeneration(client, owner)

    override fun onOpen(webSocket: WebSocket, response: Response) {
        if (!current()) {
            webSocket.close(1000, "stale")
            return
        }
        TelemetryLogger.logEvent(WebChatGatewayClient.LOG, "PlugClaw WebSocket open: wsUrl=$wsUrl")
        client.reconnectAttempts = 0
        client.stateHolder.update { GatewayState.copy(it, true, false, false, null, false, false, null, null, null, null, 510) }
        client.sendAuth(webSocket)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (!current()) return
        val message = try {
            JSONObject(text)
        } catch (e: Exception) {
            TelemetryLogger.logEventWithCause(WebChatGatewayClient.LOG, "Ignore malformed PlugClaw WebSocket message", e, 4)
            return
        }
        val channel = message.optString("channel", "")
        val args = message.optJSONArray("args")
        val data = args?.optJSONObject(0) ?: message.optJSONObject("data") ?: message
        when (channel) {
            "desktop:dialog-open" -> client.relayRequests.tryEmit(
                WebChatDesktopDialogOpenRequest(data.optString("relayId"), data.optBoolean("multiSelections", false))
            )
            "desktop:file-read" -> client.relayRequests.tryEmit(
                WebChatDesktopFileReadRequest(data.optString("relayId"), data.optString("token"))
            )
            else -> applyState(data)
        }
    }

    /** Takes the state fields the message carries; fields it lacks keep their value. */
    private fun applyState(data: JSONObject) {
        client.stateHolder.update { state ->
            var next = state
            if (data.has("gatewayRunning")) {
                next = GatewayState.copy(next, false, true, data.optBoolean("gatewayRunning"), null, false, false, null, null, null, null, 1017)
            }
            if (data.has("loggedIn")) {
                next = GatewayState.copy(next, false, false, false, data.optBoolean("loggedIn"), false, false, null, null, null, null, 1015)
            }
            if (data.has("userCredit")) {
                next = GatewayState.copy(next, false, false, false, null, false, false, null, null, data.optString("userCredit"), null, 767)
            }
            if (data.has("taskRunning")) {
                val uuid = if (data.isNull("taskUuid")) null else data.optString("taskUuid", null)
                val action = if (data.isNull("taskAction")) null else data.optString("taskAction", null)
                next = GatewayState.copy(next, false, false, false, null, data.optBoolean("taskRunning"),
                    data.optBoolean("taskPaused", false), uuid, action, null, null, 783)
            }
            if (data.has("error")) {
                next = GatewayState.copy(next, false, false, false, null, false, false, null, null, null, data.optString("error"), 511)
            }
            next
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        lost(webSocket, "closed code=$code reason=$reason", null)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        lost(webSocket, "failure", t)
    }

    private fun lost(webSocket: WebSocket, reason: String, error: Throwable?) {
        if (!current()) return
        TelemetryLogger.logEventWithCause(WebChatGatewayClient.LOG, "PlugClaw WebSocket lost: $reason", error, if (error != null) 4 else 6)
        synchronized(client.lock) {
            if (client.webSocket === webSocket) client.webSocket = null
        }
        client.authSent = false
        client.stateHolder.update {
            GatewayState.copy(it, false, false, false, null, false, false, null, null, null, error?.message, if (error != null) 510 else 1022)
        }
        WebChatGatewayClient.scheduleReconnect(client, reason)
    }
}
