package app.device2

/** Emit the current device as a new device-session request. */
internal suspend fun ClearDeviceSessionTask(manager: UsbDeviceViewModel) {
    // currentDevice may be null and is emitted unchanged.
    manager.requestEvents.emit(manager.currentDevice)
}
