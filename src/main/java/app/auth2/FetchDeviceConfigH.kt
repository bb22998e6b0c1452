/*
 * Collects the device config's Android SN flow into a LocationService, ignoring any exception.
 */
package app.auth2

suspend fun FetchDeviceConfigH(fragment: DeviceHomeFragment) {
    try {
        fragment.deviceConfig.androidSnFlow.collect(LocationService(fragment, 2))
    } catch (e: Exception) {
    }
}
