/*
 * Cancels an incognito authentication during cleanup by calling prepareSession on the device's
 * repository, and logs success or failure to both the app logger and Logcat.
 */
package app.auth

import android.util.Log
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ClientAppMainActivity

internal class IncognitoAuthCancelTask internal constructor(val device: UsbDeviceSession)
{
    suspend operator fun invoke(): Result<*>
    {
        // runCatching turns any thrown error, cancellation included, into a failed Result, which
        // is returned so the caller decides what to do.
        val result = runCatching { device.repository.prepareSession() }
        if (result.isSuccess) {
            ClientAppMainActivity.logger.i("Incognito authentication cancelled by cleanup")
            Log.i("ClientAppMainActivity", "Incognito authentication cancelled by cleanup")
        }
        result.onFailure { error ->
            ClientAppMainActivity.logger.e("Cancel incognito authentication failed", error)
            Log.e("ClientAppMainActivity", "Cancel incognito authentication failed", error)
        }

        return result
    }
}
