package app.ui.actions

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * Runs on the main thread when DownloadManager reports the download ended (success or failure):
 * the progress bar goes, and the download button comes back so a failed download can be retried.
 */
class DownloadFinishTask(private val activity: AppUpdateActivity) {
    fun run() {
        (activity.binding.progressBar as LinearProgressIndicator).visibility = View.INVISIBLE
        (activity.binding.secondaryButton as AppCompatButton).visibility = View.VISIBLE
    }
}
