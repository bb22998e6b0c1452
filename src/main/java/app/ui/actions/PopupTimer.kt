/*
 * Waits until the given time has elapsed, polling once a second, then dismisses the holder's
 * loading popup if it is still showing, even when cancelled.
 */
package app.ui.actions

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal class PopupTimer(
    private val timeoutMillis: Long,
    private val holder: LoadingPopupManager
) {
    suspend fun run() {
        try {
            val startTime = android.os.SystemClock.elapsedRealtime()
            // Checked once a second, so a 2500 ms timeout dismisses after about 3000 ms.
            while (android.os.SystemClock.elapsedRealtime() - startTime < timeoutMillis) {
                delay(1000)
            }
        } catch (e: CancellationException) {
            Log.e("WindowUtils", "startTimer: $e")
        } finally {
            dismissPopup()
        }
    }

    private fun dismissPopup() {
        if (holder.loadingPopup?.isShowing == true) {
            holder.loadingPopup?.dismiss()
        }
    }
}
