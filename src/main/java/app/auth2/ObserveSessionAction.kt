/*
 * Collects the view model's bootEvents with a DeviceListUpdater, and is skipped when the owner has
 * no view model.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope

class ObserveSessionAction(
  private val owner: TabbedFragment,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    owner.viewModel?.run {
      bootEvents.collect(DeviceListUpdater(owner, 2))
    }
  }
}
