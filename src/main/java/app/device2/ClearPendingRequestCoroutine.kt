/*
 * Waits for a matching value from the session's closed flow, then drops this device as current.
 */
package app.device2

import kotlinx.coroutines.flow.first

suspend fun ClearPendingRequestCoroutine(device: UsbDeviceSession, fragment: UsbDeviceViewModel) {
    device.session.closedFlow.first(TimeoutSuspend(2, null))
    if (fragment.currentDevice == device) {
        fragment.currentDevice = null
    }
}
