package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.RestoreActivity

/**
 * Runs the config collection while the activity is at least STARTED.
 */
suspend fun RestoreConfigWhenStartedLauncher(activity: RestoreActivity, serialNumber: String, deviceConfig: DeviceConfig) {
    // Collection stops below STARTED and restarts, with fresh combine state, when the activity
    // returns.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        RestoreConfigCollector(activity, serialNumber, deviceConfig)
    }
}
