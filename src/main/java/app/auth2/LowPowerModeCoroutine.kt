/*
 * Puts the current device into low-power compatibility mode when the system is connected, then
 * always has the main activity launch the system, except when the connection check fails.
 */
package app.auth2

import app.device2.ConnectionState
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceFragment.enableLowPowerMode() {
        // When not connected, it refreshes the devices, logs an error and returns before
        // launchSystem.
        if (_systemConnectionState != ConnectionState.CONNECTED) {
            refreshDevices()
            TelemetryLogger.logErrorWithCause(createLogger(), "Abnormal status , return")
            return
        }

        try {
            // Applies only when the current device reports USB available and the mute flow
            // currently holds true; a null view model or device skips it.
            if (viewModel?.currentDevice?.isUsbAvailable() == true &&
                deviceConfig.muteFlow.value
            ) {
                TelemetryLogger.logMessage(createLogger(), "setLowPowerCompatibilityMode true")
                viewModel?.currentDevice?.also {
                    // The setter runs on the IO dispatcher and this function suspends until it
                    // returns.
                    withContext(Dispatchers.IO) {
                        lowPowerModeSetter(it)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the check or the setter is logged and swallowed, so launchSystem
            // still runs.
            TelemetryLogger.logErrorWithCause(createLogger(), "setLowPowerCompatibilityMode fail", e)
        }
        (this.requireActivity() as ClientAppMainActivity).launchSystem()
}
