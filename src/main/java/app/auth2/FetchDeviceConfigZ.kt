/*
 * Collects the device config's mute flow into a LocationService, ignoring any exception.
 */
package app.auth2

suspend fun FetchDeviceConfigZ(fragment: DeviceHomeFragment) {
    try {
        fragment.deviceConfig.muteFlow.collect(LocationService(fragment, 4))
    } catch (e: Exception) {
    }
}
