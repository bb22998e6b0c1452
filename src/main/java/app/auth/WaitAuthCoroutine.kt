/*
 * Launches the system when the current device can be used, otherwise only logs that it is waiting
 * for auth.
 */
package app.auth

import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ClientAppMainActivity

suspend fun waitAuthCoroutine(activity: ClientAppMainActivity) {
    val currentDevice = activity.viewModel.currentDevice
    // Vendor support suffices at any time; USB availability counts only once the view model is
    // initialized.
    if (currentDevice != null && currentDevice.isVendorSupported()) {
        activity.launchSystem()
    } else if (activity.viewModel.initialized) {
        val device = activity.viewModel.currentDevice
        if (device == null || !device.isUsbAvailable()) {
            TelemetryLogger.logMessage(ClientAppMainActivity.TAG, "wait for auth")
        } else {
            activity.launchSystem()
        }
    } else {
        TelemetryLogger.logMessage(ClientAppMainActivity.TAG, "wait for auth")
    }
}
