package app.ui.actions

import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.RestoreActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ends the restore screen once what it restores is gone: kind 0 watches the connected device's session, kind 1
 * the device's card; each emitted value says whether the screen stays open.
 */
class FlowCallback(private val activity: RestoreActivity, private val kind: Int) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) return
        val target = if (kind == 0) "device session" else "device config"
        TelemetryLogger.logMessage(log, "Restore target gone ($target), leaving restore screen")
        activity.finishOrOpen()
    }

    companion object {
        private val log = TelemetryLogger("RestoreActivity")
    }
}
