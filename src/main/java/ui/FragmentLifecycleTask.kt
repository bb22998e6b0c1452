package ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** While the device screen fragment is started, waits for its USB device to go away, then drops the PlugClaw task state and leaves the screen. */
class FragmentLifecycleTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.device.session.closedFlow.first { closed -> closed }
            fragment.logger.info("Reset PlugClaw task state because the USB device was removed")
            val client = fragment.webChatClient
            client.clearTask()
            client.disconnect()
            fragment.resetOverlay()
            if (fragment.isAdded) {
                NavHostFragment.findNavController(fragment).popBackStack()
            }
        }
    }
}
