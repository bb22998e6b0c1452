package app.device2

/**
 * Moves boot to HOME first, then reports the device as found.
 */
internal suspend fun AppViewModel.foundDeviceStep() {
    rootViewModel.bootEvents.send(DeviceStep.HOME)
    rootViewModel.authStateFlow.send(UsbAuthStage.FOUND_DEVICE)
}
