/*
 * Coroutine body that turns the camera setting of the host fragment's device config on, always
 * passing true.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope

class DeviceConfigApplyCoroutine(
    private val host: DeviceFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        val dc = this.host.deviceConfig
        dc.setCamera(true)
    }

}
