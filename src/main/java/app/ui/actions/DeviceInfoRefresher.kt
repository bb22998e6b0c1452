/*
 * Collects the device's Android serial flow into a code-2 text updater, doing nothing if the
 * device or flow is null.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity

suspend fun deviceInfoRefresher(activity: DeviceInfoActivity): Unit {
    val device = activity.device
    if (device != null) {
        val androidSnFlow = device.androidSnFlow
        if (androidSnFlow != null) {
            androidSnFlow.collect(
                DeviceInfoTextUpdater(activity, 2)
            )
        }
    }
}
