/*
 * Asks the update service about a newer build for this package in the activity's language, then
 * fetches download details for the complete package. Both results are stored on the activity and
 * shown on the UI thread. Any exception, including a null file id reaching the !! below, runs the
 * failure action on the UI thread instead.
 */
package app.ui.actions

import android.util.Log
import app.update.UpdateService
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity

class AppUpdateCheckTask(private val activity: AppUpdateActivity) {
    suspend fun run() {
        try {
            val locale = activity.getString(R.string.language)
            Log.e("TAG", "language:$locale")
            // Only the text before the first hyphen is sent as the version; "2.1.2" has no hyphen,
            // so it is sent unchanged.
            val response = UpdateService.getService().checkUpdate(
                activity.packageName,
                "2.1.2".split("-")[0],
                "",
                locale
            ).unwrap()
            activity.updateInfo = response
            val fileUuid = response?.completePackage?.fileUuid
            val downloadResponse =
                UpdateService.getService().fetchDownload(fileUuid!!, "")
                    .unwrap()
            activity.updateCallback = downloadResponse
            activity.runOnUiThread { activity.viewUpdateInfo() }
            Log.e("TAG", "checkAndDownloadUpdate: " + activity.updateInfo)
        } catch (e: Exception) {
            activity.runOnUiThread(UpdateCheckFailedAction())
            Log.e("TAG", "checkAndDownloadUpdate: ", e)
        }
    }
}
