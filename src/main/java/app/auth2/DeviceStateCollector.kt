/*
 * Collects the owner's sessionsFlowValue with a DeviceListUpdater built from the owner and the
 * scope, and does nothing when the view model or that flow is null.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope

class DeviceStateCollector(private val owner: TabbedFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = owner.viewModel
        if (viewModel != null) {
            val devices = viewModel.sessionsFlowValue
            if (devices != null) {
                val updater = DeviceListUpdater(owner, scope)
                devices.collect(updater)
            }
        }
    }
}
