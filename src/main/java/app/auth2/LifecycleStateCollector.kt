/*
 * Runs DeviceFlowCollector only while the view lifecycle is at least STARTED. The collection is
 * cancelled on stop and started fresh on each restart.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleStateCollector(private val owner: TabbedFragment) {

    suspend fun collect() {
        val lifecycleOwner = owner.viewLifecycleOwner
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val deviceListCollector = DeviceFlowCollector(owner)
            deviceListCollector.collect()
        }
    }
}
