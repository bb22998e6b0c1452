package app.device2

/** Set the boot step to INIT and the auth state to FOUND_DEVICE. */
internal suspend fun InitDeviceStateTask(manager: UsbDeviceViewModel) {
    // The boot step is emitted first, then FOUND_DEVICE.
    manager.bootEvents.emit(DeviceStep.INIT)
    manager.authStateFlow.emit(AuthState.FOUND_DEVICE)
}
