package app.device2

/** Set the boot step and auth state to indicate that a compatible device was found. */
internal suspend fun InitDeviceFoundTask(controller: AppViewModel) {
    // The boot step is emitted first, then FOUND_DEVICE.
    controller.rootViewModel.bootEvents.emit(DeviceStep.INIT)
    controller.rootViewModel.authStateFlow.emit(AuthState.FOUND_DEVICE)
}
