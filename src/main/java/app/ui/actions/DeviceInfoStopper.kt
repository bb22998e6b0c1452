/*
 * Collects the device's model name flow into a code-0 text updater, doing nothing if the device or
 * flow is null.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity

suspend fun deviceInfoStopper(activity: DeviceInfoActivity): Unit {
    val device = activity.device
    if (device != null) {
        val modelNameFlow = device.modelNameFlow
        if (modelNameFlow != null) {
            modelNameFlow.collect(
                DeviceInfoTextUpdater(activity, 0)
            )
        }
    }
}
