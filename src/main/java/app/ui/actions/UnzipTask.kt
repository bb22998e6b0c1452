package app.ui.actions

import android.net.Uri
import android.os.Environment
import android.util.Log
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks the downloaded update.zip and installs the APK it holds: the first ".apk" entry is
 * written to the app's external Downloads directory (a FileProvider root) as update.apk and handed
 * to AppUpdateActivity.installApk. No APK in the archive, or a read error, shows a toast.
 */
class UnzipTask(private val activity: AppUpdateActivity, private val uri: Uri) {
    fun run() {
        try {
            val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val apk = File(dir, "update.apk")
            var found = false
            activity.contentResolver.openInputStream(uri).use { input ->
                ZipInputStream(input).use { zip ->
                    var entry = zip.nextEntry
                    while (entry != null && !found) {
                        // Only the file name is used, so an entry named "../x.apk" cannot leave dir.
                        if (!entry.isDirectory && entry.name.endsWith(".apk", ignoreCase = true)) {
                            apk.outputStream().use { zip.copyTo(it) }
                            found = true
                        }
                        entry = zip.nextEntry
                    }
                }
            }
            if (!found) {
                activity.runOnUiThread(AppUpdateRunnable(activity, 3))
                return
            }
            AppUpdateActivity.installApk(activity, apk)
        } catch (e: Exception) {
            Log.e("AppUpdateActivity", "unzipFile: ", e)
            activity.runOnUiThread(AppUpdateErrorRunnable(activity, e, 1))
        }
    }
}
