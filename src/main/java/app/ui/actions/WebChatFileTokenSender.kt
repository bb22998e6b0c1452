/*
 * Looks up a pending desktop file by the request token and reads it on the IO dispatcher, or logs
 * the miss and reports an error to the desktop bridge.
 */
package app.ui.actions

import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun webChatFileTokenSender(activity: WebChatActivity, request: WebChatDesktopFileReadRequest): Unit {
    // Read before switching threads, so the read task gets the generation that was current when
    // the request arrived.
    val generation = activity.relayGeneration
    val desktopFile = activity.pendingFiles.get(request.token)
    if (desktopFile == null) {
        val errorMsg = "PlugClaw desktop file token not found: relayId=" + request.relayId
        TelemetryLogger.logEventWithCause(WebChatActivity.logger, errorMsg, null, 6)
        activity.desktopBridge.reportError(request.relayId, request.token, "File token not found")
    } else {
        val ioDispatcher = Dispatchers.IO
        withContext(ioDispatcher) { WebChatFileReadTask(generation, activity, desktopFile, request).run() }
    }
}
