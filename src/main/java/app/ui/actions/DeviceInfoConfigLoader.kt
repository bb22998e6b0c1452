package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity

/**
 * Passes the serial number to the activity's device config.
 */
suspend fun DeviceInfoConfigLoader(activity: DeviceInfoActivity, serialNumber: String) {
    // Throws a NullPointerException if the activity has no device yet.
    val udiskConfig = activity.device!!
    udiskConfig.setModelName(serialNumber)
}
