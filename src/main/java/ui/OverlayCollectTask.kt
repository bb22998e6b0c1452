package ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth2.MainDeviceCollector
import app.auth2.MainFragmentObserver
import app.auth2.MainFragmentRefresher
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** While the device screen is started, feeds its overlays: the device's screen rotation, one refresh, and the gateway's task state. */
class OverlayCollectTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { MainDeviceCollector(fragment).collect() }
            launch { MainFragmentRefresher(fragment).rotationFlow() }
            launch { MainFragmentObserver(fragment).rotationFlow() }
        }
    }
}
