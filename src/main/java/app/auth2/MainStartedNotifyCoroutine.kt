package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** Post-onStart housekeeping: notifications, etc. */
internal suspend fun MainFragment.mainStartedNotifyCoroutine() {
    // 清除所有通知
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Runs again on every return to STARTED, so the clearing repeats each time the view
        // restarts.
        clearNotificationsCoroutine()
    }
}
