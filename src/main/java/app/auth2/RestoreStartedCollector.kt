/*
 * Runs RestoreLoadingObserver for the restore screen whenever its view lifecycle is STARTED,
 * cancelling it on stop and restarting it on the next start. invoke suspends until the view is
 * destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment
import kotlinx.coroutines.CoroutineScope

class RestoreStartedCollector(private val fragment: RestoreLoadingFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycleOwner = fragment.viewLifecycleOwner
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, RestoreLoadingObserver(fragment))
    }
}
