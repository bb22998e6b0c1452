package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ui.RestoreActivity

/**
 * Runs the session collection while the activity is at least STARTED.
 */
suspend fun RestoreWhenStartedLauncher(session: UsbDeviceSession, activity: RestoreActivity, serialNumber: String) {
    // Collection is cancelled when the activity drops below STARTED and starts again from scratch
    // when it returns.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        RestoreSessionCollector(session, activity, serialNumber)
    }
}
