/*
 * Returns boot to HOME, then reports a found device to auth state.
 */
package app.device2

internal suspend fun AppViewModel.foundDeviceStep() {
    rootViewModel.bootEvents.emit(DeviceStep.HOME)
    rootViewModel.authStateFlow.emit(UsbAuthStage.FOUND_DEVICE)
}
