/*
 * Cancels a standalone PIN setup during cleanup by calling prepareSession on the device's
 * repository, and logs the outcome to both the app logger and Logcat.
 */
package app.auth

import android.util.Log
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ClientAppMainActivity

internal class PinSetupCancelTask internal constructor(val device: UsbDeviceSession)
{
    suspend operator fun invoke(): Result<*>
    {
        // Failures, cancellation included, come back as a failed Result instead of being thrown.
        val result = runCatching { device.repository.prepareSession() }
        if (result.isSuccess) {
            ClientAppMainActivity.logger.i("Standalone PIN setup cancelled by cleanup")
            Log.i("ClientAppMainActivity", "Standalone PIN setup cancelled by cleanup")
        }
        result.onFailure { error ->
            ClientAppMainActivity.logger.e("Cancel standalone PIN setup failed", error)
            Log.e("ClientAppMainActivity", "Cancel standalone PIN setup failed", error)
        }

        return result
    }
}
