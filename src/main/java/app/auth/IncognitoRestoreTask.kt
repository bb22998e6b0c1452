/*
 * Cancels the activity's main job and dismisses any open popup. If the activity is still in the
 * foreground with this device selected, it then opens the restore screen for that device in
 * incognito-restore mode.
 */
package app.auth

import android.content.Intent
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.RestoreActivity

internal class IncognitoRestoreTask internal constructor(
    val binding: ClientAppMainActivity,
    val device: UsbDeviceSession
)
{
    suspend operator fun invoke()
    {
        binding.mainJob
            ?.let { job ->
                job.cancel(null)
                // join suspends until the cancelled job has actually finished, so its work is over
                // before the checks below run.
                job.join()
            }
        binding.popupWindow
            ?.dismiss()

        if (!binding.takeIfForeground) {
            return
        }

        val viewModel = binding.viewModel
        if (viewModel.selectedDevice !== device) {
            return
        }

        val intent = Intent(binding, RestoreActivity::class.java)
        intent.putExtra("extra_device_sn", device.serialNumber)
        intent.putExtra("extra_incognito_auth_restore", true)
        binding.startActivity(intent)
    }
}
