/*
 * Moves the lock screen to INIT, then sets the USB auth stage to FOUND_DEVICE.
 */
package app.device2

internal suspend fun AuthUiFlow.discoveryFlow() {

    rootViewModel.run {

        bootEvents.emit(LockScreenState.INIT)

        authStateFlow.emit(UsbAuthStage.FOUND_DEVICE)

    }

}
