/*
 * Calls resetState on the device repository and logs the detection state it returns. Only while
 * the activity is in the foreground and this device is still selected does it turn that state into
 * a UI action.
 */
package app.auth

import android.support.v4.media.session.b_2
import android.util.Log
import app.auth2.AddDeviceDialogFragment
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ClientAppMainActivity

internal class IncognitoDetectionTask internal constructor(
    val device: UsbDeviceSession,
    val binding: ClientAppMainActivity
)
{
    suspend operator fun invoke()
    {
        val detectionState = device.repository.resetState()
        ClientAppMainActivity.logger.i("Incognito mode detection before adding device: $detectionState")
        Log.i("ClientAppMainActivity", "Incognito mode detection before adding device: $detectionState")
        if (binding.takeIfForeground) {
            val viewModel = binding.viewModel
            // Only react while this device is still the selected one
            if (viewModel.selectedDevice === device) {
                // Ordinal 0 starts authentication, 1 opens the add-device dialog, and 2 and 3 show
                // different toasts; 4, or any other ordinal, does nothing.
                when (b_2.W(detectionState).ordinal) {
                    0 ->
                        binding.startAuthFlow()

                    1 ->
                        AddDeviceDialogFragment().show(binding.supportFragmentManager, "AddDeviceDialog")

                    2 ->
                        binding.showToast(2131951671)

                    3 ->
                        binding.showToast(2131951863)

                    4 -> {}
                }
            }
        }
    }
}
