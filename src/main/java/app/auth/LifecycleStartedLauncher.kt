package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Launches a coroutine to collect events while the activity is STARTED.
 */
suspend fun ClientAppMainActivity.lifecycleStartedLauncher() {
    // Collection stops below STARTED and starts again with a new collector afterwards.
    lifecycle
        .repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModelKFlowCollector()
        }
}
