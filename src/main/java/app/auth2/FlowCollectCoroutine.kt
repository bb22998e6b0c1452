/*
 * Collects the view model's boot events into a LocationService, stopping early when either is
 * null.
 */
package app.auth2

internal suspend fun flowCollectCoroutine(hostFragment: DeviceHomeFragment) {
    val vm = hostFragment.getViewModel() ?: return
    val flow = vm.getBootEvents() ?: return
    flow.collect(LocationService(hostFragment, 12))
}
