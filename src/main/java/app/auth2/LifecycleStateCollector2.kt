/*
 * Runs DeviceStateCollector each time the owner's view lifecycle reaches STARTED and cancels it
 * when the lifecycle drops below STARTED. invoke suspends until the lifecycle is destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleStateCollector2(
    private val owner: TabbedFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycleOwner = owner.viewLifecycleOwner
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, DeviceStateCollector(owner))
    }
}
