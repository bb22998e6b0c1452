/*
 * Polls the DownloadManager row for activity.downloadId and shows percentage progress on the
 * activity's progress bar on the UI thread. When the status becomes successful or failed, it runs
 * DownloadFinishTask on Main and stores the downloaded file's URI in activity.apkUri. It then
 * either starts UnzipTask or shows the download-failed UI. A missing row also runs
 * DownloadFinishTask and shows the failure UI. run suspends between polls and returns only after
 * one of these terminal cases.
 */
package app.ui.actions

import android.app.DownloadManager
import android.util.Log
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppUpdateDownloadPollTask(
    private val activity: AppUpdateActivity,
    private val downloadManager: DownloadManager,
) {
    suspend fun run() {
        var isDownloading = true
        // Polls every 100 ms; pending, running or paused statuses just wait for the next poll.
        // An empty cursor means the download was cancelled or removed, so polling ends.
        while (isDownloading) {
            val query = DownloadManager.Query().setFilterById(activity.downloadId)
            val cursor = downloadManager.query(query)

            if (cursor.moveToFirst()) {
                val bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

                Log.d("AppUpdate", "下载进度: $bytesSoFar/$totalBytes, 状态: $status")

                // An unknown or zero total size skips the progress update, which also avoids
                // dividing by zero.
                if (totalBytes > 0) {
                    // Multiplying before dividing keeps precision in Long arithmetic, e.g.
                    // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                    val progress = ((bytesSoFar * 100) / totalBytes).toInt()
                    activity.runOnUiThread { (activity.binding.progressBar as LinearProgressIndicator).progress = progress }
                }

                when (status) {
                    // A failed download yields no file URI and ends up in the failure branch below
                    DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED -> {
                        // The finish task runs on Main, and the URI lookup starts only after it
                        // completes.
                        withContext(Dispatchers.Main) {
                            DownloadFinishTask(activity).run()
                        }
                        val uri = downloadManager.getUriForDownloadedFile(activity.downloadId)
                        activity.apkUri = uri
                        if (uri != null) {
                            Log.e("AppUpdateActivity", "unzipFile: ")
                            // UnzipTask runs in a new standalone IO scope, so it outlives this
                            // loop and is not cancelled with the caller of run.
                            CoroutineScope(Dispatchers.IO).launch {
                                UnzipTask(activity, uri).run()
                            }
                        } else {
                            Log.e("AppUpdate", "获取下载文件URI失败")
                            activity.runOnUiThread { activity.showDownloadFailed() }
                        }
                        // The cursor is still closed and one more delay runs before the loop
                        // condition ends polling.
                        isDownloading = false
                    }
                    else -> {}
                }
            } else {
                Log.e("AppUpdate", "下载记录不存在")
                withContext(Dispatchers.Main) {
                    DownloadFinishTask(activity).run()
                }
                activity.runOnUiThread { activity.showDownloadFailed() }
                isDownloading = false
            }

            cursor.close()
            delay(100)
        }
    }
}
