package app.auth

import android.util.Log
import app.ui.actions.LoadingPopupManager
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import java.util.concurrent.CancellationException

/**
 * Handles a manual add-device request: asks the current device for permission if needed,
 * shows the popup when no devices are known, and otherwise starts discovery or shows
 * the found devices. Failures other than cancellation are logged.
 */
internal suspend fun manualAddDeviceTask(activity: ClientAppMainActivity) {
    try {
        val viewModel = activity.viewModel
        val currentDevice = viewModel.currentDevice
        // Stops only when permission is missing and the request returns false. Without a current
        // device the checks are skipped.
        if (currentDevice != null && !currentDevice.hasPermission(activity) && !currentDevice.requestPermission(activity)) {
            return
        }
        val devices = activity.viewModel.devices
        // With no known devices the popup is shown instead of starting discovery.
        if (devices.isEmpty()) {
            LoadingPopupManager.getInstance().showCustomPopWindow(activity, ActivityAction(activity, 3))
            return
        }
        if (currentDevice != null && currentDevice.isUsbAvailable()) {
            ClientAppMainActivity.startDiscovery(activity)
            return
        }
        // Reached when there is no current device or its USB is not available.
        if ((currentDevice != null && currentDevice.isVendorSupported()) || activity.viewModel.initialized) {
            ClientAppMainActivity.showFoundDevices(activity)
            return
        }
        ClientAppMainActivity.startDiscovery(activity)
        return
    } catch (exc: CancellationException) {
        throw exc
    } catch (exc: Exception) {
        ClientAppMainActivity.logger.logErrorWithCause("Manual add device failed", exc)
        Log.e("ClientAppMainActivity", "Manual add device failed", exc)
        return
    }
}
