/*
 * Feeds viewModel timestampState into DeviceListUpdater; nothing happens if either is null.
 */
package app.auth2

internal suspend fun DeviceStateCollector2(target: TabbedFragment) {
   val t = target.viewModel?.timestampState
   if (t != null) {
      t.collect(DeviceListUpdater(target, 3))
   }
}
