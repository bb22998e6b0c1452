package app.ui.actions

import android.util.Log

/**
 * Posted to the main thread when the update screen's check fails: the screen keeps showing the
 * installed version with no download offered; the failure is logged.
 */
class UpdateCheckFailedAction : Runnable {
    override fun run() {
        Log.w("AppUpdateActivity", "update check failed")
    }
}
