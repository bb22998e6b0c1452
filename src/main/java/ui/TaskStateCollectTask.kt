package ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth2.TouchHandler
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** While the device screen is started, watches the user's touches: touching the device screen outside the overlays while a task is paused collapses them to the minimized bar. */
class TaskStateCollectTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val activity = fragment.requireActivity() as ClientAppMainActivity
            try {
                activity.touchHandler = TouchHandler(fragment, 2)
                awaitCancellation()
            } finally {
                activity.touchHandler = null
            }
        }
    }
}
