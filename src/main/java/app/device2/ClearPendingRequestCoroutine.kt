package app.device2

import k7.m

suspend fun ClearPendingRequestCoroutine(device: UsbDeviceSession, fragment: RootViewModel) {
    device.session.closedFlow.m(TimeoutSuspend(2, null))
    // Cleared only if it is still this device, so a newer device stays set.
    if (fragment.currentDevice == device) {
        fragment.currentDevice = null
    }
}
