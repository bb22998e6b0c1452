/*
 * Triggers a device refresh from the view model, gated on the scan counter and, in the zero case,
 * on the agreement entry being present in the app data store.
 */
package app.auth

import app.device2.AppConstants
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import unnamed.AppGraph

suspend fun waitAgreementCoroutine(activity: ClientAppMainActivity) {
    // 1: refresh right away; 0: refresh only once the agreement is stored; otherwise nothing
    if (activity.viewModel.scanCounterFlow.value == 1) {
        activity.viewModel.refreshDevices(activity)
        return
    }
    if (activity.viewModel.scanCounterFlow.value != 0) {
        return
    }
    // Reads a single snapshot of the stored preferences; later writes are not awaited.
    val currentData = AppGraph.dataStore().data.first()
    val key = AppConstants.agreementKey
    val string = currentData[key]
    // A missing agreement is logged and the call ends without refreshing; nothing here retries.
    if (string == null) {
        TelemetryLogger.logErrorWithCause(
            ClientAppMainActivity.TAG,
            "wait click agreement btn",
            null,
            6
        )
        return
    }
    delay(1000L)
    TelemetryLogger.logErrorWithCause(ClientAppMainActivity.TAG, "wait 1000ms", null, 6)
    activity.viewModel.refreshDevices(activity)
}
