package app.device2

/** Reset the device-ready state of the session. */
internal suspend fun ResetSessionTask(session: UsbDeviceSession) {
    // Only readyFlow changes; no other session state is touched.
    session.session.readyFlow.emit(false)
}
