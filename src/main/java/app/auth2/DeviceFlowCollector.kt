/*
 * Collects the owner's status flow into a mode-0 DeviceListUpdater, or returns at once without a
 * view model.
 */
package app.auth2

class DeviceFlowCollector(private val owner: TabbedFragment) {
    suspend fun collect() {
        val statusFlow = owner.viewModel?.statusFlow ?: return
        statusFlow.collect(DeviceListUpdater(owner, 0))
    }
}
