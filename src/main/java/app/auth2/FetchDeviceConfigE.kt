/*
 * Collects the device config's model name flow into a LocationService, ignoring any exception.
 */
package app.auth2

suspend fun FetchDeviceConfigE(fragment: DeviceHomeFragment) {
    try {
        fragment.deviceConfig.modelNameFlow.collect(LocationService(fragment, 1))
    } catch (e: Exception) {
    }
}
