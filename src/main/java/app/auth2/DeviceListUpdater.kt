/*
 * Reacts to flow values for a tabbed device page, choosing by mode what each value triggers. For a
 * device list it replaces the owner's tab items and titles and posts pager updates to the view
 * pager's queue. It then decides whether the selected tab should follow the new list, from the
 * current device, the view model's status and its first boot event.
 */
package app.auth2

import android.view.View
import app.device2.DeviceConfig
import app.device2.LockScreenState as DeviceState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class DeviceListUpdater(private val owner: TabbedFragment, private val mode: Int) : FlowCollector<Any?> {

    /** The device list collector (mode 1) of a started page; [scope] is the page's started scope. */
    constructor(owner: TabbedFragment, @Suppress("UNUSED_PARAMETER") scope: kotlinx.coroutines.CoroutineScope) : this(owner, 1)

    suspend fun updateDevices(devices: List<DeviceConfig>) {
        if (owner.binding == null) return
        // Nothing is updated when refreshPages(false) reports true or an update is already under
        // way.
        if (owner.refreshPages(false) || owner.updating) return

        DeviceLog.log(owner.tag(), "updateDevicesUI: \u6536\u5230\u8bbe\u5907\u5217\u8868\u66f4\u65b0\uff0c\u5f53\u524d\u8bbe\u5907\u6570\u91cf=${devices.size}")

        // Check if list actually changed
        val currentConfig = owner.tabItems
        // Computed before the tab items are replaced; for example current names [A, B] and new [A,
        // C]: the sizes match but C is absent, so changed is true.
        val changed = devices.size != currentConfig.size
                || devices.any { d -> currentConfig.none { it.displayName == d.displayName } }

        DeviceLog.log(owner.tag(), "updateDevicesUI: \u8bbe\u5907\u5217\u8868\u662f\u5426\u53d1\u751f\u53d8\u5316=$changed, \u5f53\u524d\u914d\u7f6e\u5217\u8868\u5927\u5c0f=${currentConfig.size}")

        if (devices.isEmpty()) {
            owner.showEmptyState()
        } else {
            DeviceLog.log(owner.tag(), "showHasDevicesPage: \u5f00\u59cb\u66f4\u65b0\u8bbe\u5907\u9875\u9762\uff0c\u8bbe\u5907\u6570\u91cf=${devices.size}")

            // Sync config
            currentConfig.clear()
            currentConfig.addAll(devices)

            owner.tabTitles = currentConfig.map { it.displayName }

            val timestamp = owner.viewModel?.timestamp
            val binding = owner.binding!!
            val vpPointer = binding.viewPager
            // Posting defers the pager work until the view pager's message queue runs it, after
            // this method has returned.
            vpPointer.post(PagerUpdateRunnable(
                owner,
                timestamp,
                changed
            ))

            binding.emptyLayout.visibility = View.GONE
            binding.devicesLayout.visibility = View.VISIBLE

            // Handle pending page selection
            val pending = owner.pendingPage
            // A pending page is selected only if it indexes into the refilled tab items.
            if (pending != null && pending < owner.tabItems.size) {
                vpPointer.post(PagerSelectPageRunnable(
                    owner,
                    timestamp,
                    pending,
                    binding
                ))
            }
        }

        // Check whether the current device is in the new list
        val currentSn = try { owner.viewModel?.currentDevice?.serialNumber } catch (t: Throwable) { null }
        // True only when the current serial number appears on a non-persistent entry; a failing or
        // null lookup gives false.
        val currentIsPlugged = if (currentSn != null && devices.isNotEmpty()) {
            devices.any { it.serialNumber == currentSn && !it.isPersistent }
        } else {
            false
        }

        val status = owner.viewModel?.statusFlow?.value
        // While any status is present, the selected tab is left as it is.
        if (status != null) return

        if (currentIsPlugged) {
            TabbedFragment.syncSelectedTab(owner, devices)
            return
        }

        val responseEvents = owner.viewModel?.bootEvents ?: return
        // Without a plugged current device, the tab is synced only when the first boot event is
        // INIT.
        if (responseEvents.first() != DeviceState.INIT) return
        TabbedFragment.syncSelectedTab(owner, devices)
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                if (value != null) {
                    owner.binding?.viewPager?.post { owner.refreshPages(false) }
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                updateDevices(value as List<DeviceConfig>)
            }
            2 -> {
                // Only these state ordinals resync the tab from the view model's current sessions;
                // a missing list or an exception ends the call quietly.
                if ((value as DeviceState).ordinal in listOf(0, 1, 2, 7, 8)) {
                    try {
                        val devices = owner.viewModel?.sessionsFlowValue?.value ?: return
                        TabbedFragment.syncSelectedTab(owner, devices)
                    } catch (e: Exception) {
                        return
                    }
                }
            }
            else -> {
                owner.refreshPages(false)
            }
        }
    }
}
