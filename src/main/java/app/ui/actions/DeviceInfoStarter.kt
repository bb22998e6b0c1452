/*
 * Collects the device's SKU flow into a code-1 text updater, doing nothing if the device or flow
 * is null.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity

suspend fun deviceInfoStarter(activity: DeviceInfoActivity): Unit {
    val device = activity.device
    if (device != null) {
        val skuFlow = device.skuFlow
        if (skuFlow != null) {
            skuFlow.collect(
                DeviceInfoTextUpdater(activity, 1)
            )
        }
    }
}
