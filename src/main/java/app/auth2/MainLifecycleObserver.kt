/*
 * Runs MainActivityBindingContinuation each time the fragment's view lifecycle reaches STARTED.
 * repeatOnLifecycle cancels that block when the view drops below STARTED and suspends until the
 * lifecycle is destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope

class MainLifecycleObserver(
    private val fragment: MainFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycleOwner = fragment.viewLifecycleOwner
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityBindingContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
