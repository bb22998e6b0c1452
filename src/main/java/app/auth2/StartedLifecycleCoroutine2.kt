/*
 * Runs the host's gateway collection while its view lifecycle is at least STARTED;
 * repeatOnLifecycle cancels the block below STARTED and restarts it on return.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class StartedLifecycleCoroutine2(
    private val host: DeviceFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        val owner = this.host.viewLifecycleOwner
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            host.collectGateway()
        }
    }

}
