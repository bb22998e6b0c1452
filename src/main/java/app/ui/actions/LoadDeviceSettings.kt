/*
 * Resolves a device config, using the supplied one or fetching it within five seconds, sets the
 * activity's card key from it and observes the settings UI; failures are logged and finish the
 * activity with an error string.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import app.device2.DeviceConfig
import app.telemetry.TelemetryLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class LoadDeviceSettings(
    private val config: DeviceConfig?,
    private val activity: DeviceSettingsActivity,
    private val serial: String
) {
    suspend fun run() {
        try {
            val deviceConfig = config ?: withTimeout(5000L) {
                FetchDeviceConfig(activity, serial).run()
            } as DeviceConfig
            activity.currentCardKey = deviceConfig.displayName
            // The observer starts each time the activity reaches STARTED and is cancelled when it
            // stops, and this call suspends until the activity is destroyed.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ObserveSettingsUi(activity, serial, deviceConfig).run()
            }
        } catch (e: TimeoutCancellationException) {
            TelemetryLogger.logEventWithCause(
                DeviceSettingsActivity.Companion.log,
                "Device settings config load timed out: sn=$serial"
            )
            activity.finishWithError(R.string.failed_timeout)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TelemetryLogger.logErrorWithCause(DeviceSettingsActivity.Companion.log, "Error initializing data", e)
            activity.finishWithError(R.string.failed_to_get_device_info)
        }
    }
}
