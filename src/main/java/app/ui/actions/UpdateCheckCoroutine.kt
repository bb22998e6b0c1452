/*
 * Asks the update service whether a newer build exists for this package and locale, then shows the
 * result on the UI thread.
 */
package app.ui.actions

import android.util.Log

import com.fennetix.elvilio.client.app.ui.AboutActivity

import app.update.UpdateService

import java.util.Locale

class UpdateCheckCoroutine(val activity: AboutActivity) {
    suspend operator fun invoke() {
        try {
            val hostProxy = UpdateService.getService()
            val info = hostProxy.checkUpdate(
                activity.packageName,
                "2.1.2".split("-")[0],
                "",
                Locale.getDefault().language + "-" + Locale.getDefault().country
            ).unwrap()
            activity.runOnUiThread { activity.showUpdate(info) }
            Log.e("TAG", "check: " + info)
        } catch (ex: Exception) {
            Log.e("TAG", "check: ", ex)
        }
    }
}
