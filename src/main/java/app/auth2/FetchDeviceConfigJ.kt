/*
 * Collects the device config's SKU flow into a LocationService, ignoring any exception.
 */
package app.auth2

suspend fun FetchDeviceConfigJ(fragment: DeviceHomeFragment) {
    try {
        fragment.deviceConfig.skuFlow.collect(LocationService(fragment, 3))
    } catch (e: Exception) {
    }
}
