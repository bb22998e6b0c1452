/*
 * Restarts MainFragmentLaunchContinuation each time the fragment's view lifecycle enters STARTED
 * and cancels it on leaving. The call suspends until that lifecycle is destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope

class MainStartedCollector(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycleOwner = fragment.viewLifecycleOwner
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, MainFragmentLaunchContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
