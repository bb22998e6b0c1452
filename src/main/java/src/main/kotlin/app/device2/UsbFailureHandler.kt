/*
 * Returns the lock screen to HOME, then sets the auth stage to USB_COMMUNICATION_FAILED.
 */
package app.device2

internal suspend fun AuthUiFlow.usbFailureHandler() {
    rootViewModel.run {
        bootEvents.emit(LockScreenState.HOME)
        authStateFlow.emit(UsbAuthStage.USB_COMMUNICATION_FAILED)
    }
}
