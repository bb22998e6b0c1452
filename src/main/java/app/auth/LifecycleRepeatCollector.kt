package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Runs [mainActivityRefreshTask] each time the activity reaches STARTED.
 */
suspend fun ClientAppMainActivity.lifecycleRepeatCollector() {
    // Cancels the task below STARTED and reruns it from scratch on each return.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        mainActivityRefreshTask()
    }
}
