/*
 * Waits for the USB device to detach, then tears down the overlay connection and the device UI and
 * returns the screen to the home step.
 */
package app.auth2

import android.support.v4.media.session.b_2
import app.device2.DeviceStep
import app.overlay2.OverlayController
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class DeviceRemovedCoroutine(
    private val fragment: MainFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        val device = fragment.device
        val flowRef = device.usbMonitor.attachedState
        // Suspend until the USB device is gone
        flowRef.first { attached -> !attached }
        val overlay = fragment.overlayController
        run {
            val tag = OverlayController.TAG
            TelemetryLogger.i(
                tag,
                "Reset PlugClaw task state because the USB device was removed"
            )
        }
        overlay.resetStatus()
        overlay.disconnect()
        fragment.resetDeviceUi()
        val viewModel = fragment.viewModel
        // The view model and its screen flow may each be null; then no navigation is emitted, but
        // the teardown around it still runs.
        if (viewModel != null) {
            val navRef = viewModel.screen
            if (navRef != null) {
                navRef.emit(DeviceStep.HOME)
            }
        }
        val activity = fragment.activity
        if (activity != null) {
            b_2.K(activity)
        }
    }

}
