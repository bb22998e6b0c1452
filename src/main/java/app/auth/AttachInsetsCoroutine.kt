/*
 * Pushes the activity window's current root insets into the view model device's channel, logging
 * any exception to telemetry.
 */
package app.auth

import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.MainActivity

suspend fun attachInsetsCoroutine(activity: MainActivity) {
    try {
        val vendorServiceDevice = activity.viewModel.device
        vendorServiceDevice.channel.emit(activity.window.decorView.rootWindowInsets)
    } catch (e: Exception) {
        // Failures are logged and swallowed, so callers never see an exception from this function.
        TelemetryLogger.logErrorWithCause(MainActivity.TAG, "onAttachedToWindow", e, 4)
    }
}
