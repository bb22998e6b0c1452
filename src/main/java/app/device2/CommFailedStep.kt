/*
 * Returns boot to HOME, then reports USB communication failure to auth state.
 */
package app.device2

internal suspend fun AppViewModel.commFailedStep() {
    rootViewModel.bootEvents.send(DeviceStep.HOME)
    rootViewModel.authStateFlow.send(UsbAuthStage.USB_COMMUNICATION_FAILED)
}
