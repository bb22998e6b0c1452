/*
 * Asks the update service whether this package, version and locale need an update, and opens the
 * update screen in forced mode when the reply says so. Any exception, including one thrown by
 * unwrap, is logged and swallowed, so callers never see a failure.
 */
package app.auth

import android.content.Intent
import app.update.UpdateService
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity
import java.util.Locale

internal class AppUpdateCheckTask internal constructor(
    val binding: ClientAppMainActivity
)
{
    suspend operator fun invoke()
    {
        try {
            // The version is cut at its first hyphen; "2.1.2" has none and is sent unchanged.
            val unwrap =
                UpdateService.service.checkUpdate(
                    packageName = binding.packageName,
                    appVersion = "2.1.2".split("-")[0],
                    sensorModel = "",
                    locale = "${Locale.getDefault().language}-${Locale.getDefault().country}"
                )
                    .unwrap()
            // A forced update blocks the app until it is installed
            if (unwrap != null && unwrap.force) {
                val intent = Intent(binding, AppUpdateActivity::class.java)
                intent.putExtra("force", true)
                binding.startActivity(intent)
            }
            ClientAppMainActivity.logger.w("check: $unwrap")
        } catch (e: Exception) {
            ClientAppMainActivity.logger.e("check: ", e)
        }
    }
}
