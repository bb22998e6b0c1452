package actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.DeviceConfig
import app.telemetry.TelemetryLogger
import app.ui.actions.DispatchCallback
import app.ui.actions.FetchDeviceConfig
import app.ui.actions.ObserveSettingsUi
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads the device settings screen: the card of [serialNumber] the screen found ([device]), or,
 * when it found none, the first card the model's list yields for that serial within 5 s; then, each
 * time the screen is STARTED, keeps it in step with that card until it is gone. With no card at
 * all the screen closes with "device not found".
 */
suspend fun DeviceSettingsActivity.loadDeviceSettings(device: DeviceConfig?, serialNumber: String) {
    val config =
        device ?: withTimeoutOrNull(5_000L) { FetchDeviceConfig(this@loadDeviceSettings, serialNumber).run() } as DeviceConfig?
    if (config == null) {
        TelemetryLogger.logEventWithCause(DeviceSettingsActivity.log, "Device settings config not found: sn=$serialNumber", null, 6)
        finishWithError(R.string.device_not_found)
        return
    }
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        ObserveSettingsUi(this@loadDeviceSettings, serialNumber, config).run()
    }
}

/**
 * Follows the state of the model's feedback operation while the feedback screen is STARTED: each
 * state moves the screen's navigation to the matching step.
 */
suspend fun FeedbackActivity.lifecycleViewModelStatesCollect() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        getAppComponent().statusFlow.collect(DispatchCallback(1, this@lifecycleViewModelStatesCollect))
    }
}
