package app.auth2

import app.device2.DeviceConfig

/** Selects the tab of the current device's card in [values] (see [TabbedFragment.syncSelectedTab]); the static form the device list updater calls. */
fun TabbedFragment.Companion.syncSelectedTab(owner: TabbedFragment, values: List<DeviceConfig>) = owner.syncSelectedTab(values)
