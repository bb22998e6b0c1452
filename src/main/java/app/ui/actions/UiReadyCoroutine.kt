package app.ui.actions

import app.telemetry.TelemetryLogger
import app.transport.ObjectHolder
import com.fennetix.elvilio.client.app.ui.WebChatActivity

class UiReadyCoroutine(private val activity: WebChatActivity) {
    suspend fun run() {
        k7.O_2.h(activity.dialogStateFlow) { session ->
            if (session == null) {
                TelemetryLogger.logEvent(
                    WebChatActivity.logger,
                    "PlugClaw session unavailable, waiting for ui ready"
                )
                // Without a session the web URL, pending relay and bridge are reset before the web
                // view is hidden.
                activity.currentWebUrl = null
                activity.cancelPendingRelay()
                activity.desktopBridge.e()
                activity.hideWebView()
            } else {
                // A non-null session starts collecting its state into the activity.
                val stateFlow = k7.O_2.j(ObjectHolder(14, session.sessionState))
                stateFlow.d(WebChatStateCollector(activity, 3))
            }
        }
    }
}
