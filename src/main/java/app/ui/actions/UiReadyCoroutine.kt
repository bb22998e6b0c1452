/*
 * Reacts to each dialog session value. A null session tears down the web chat view and its pending
 * relay. A present session streams its session state, with consecutive duplicates removed, into a
 * state collector.
 */
package app.ui.actions

import app.telemetry.TelemetryLogger
import app.transport.ObjectHolder
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class UiReadyCoroutine(private val activity: WebChatActivity) {
    suspend fun run() {
        // collectLatest cancels the running block when a new session arrives, so the inner collect
        // at the end stops on every change.
        activity.dialogStateFlow.collectLatest { session ->
            if (session == null) {
                TelemetryLogger.logEvent(
                    WebChatActivity.logger,
                    "PlugClaw session unavailable, waiting for ui ready"
                )
                activity.currentWebUrl = null
                activity.cancelPendingRelay()
                activity.desktopBridge.e()
                activity.hideWebView()
            } else {
                val stateFlow = ObjectHolder(14, session.sessionState).distinctUntilChanged()
                stateFlow.collect(WebChatStateCollector(activity, 3))
            }
        }
    }
}
