/*
 * Returns the lock screen to HOME, then clears the USB auth stage to NONE.
 */
package app.device2

internal suspend fun AuthUiFlow.resetToHome() {

    rootViewModel.run {

        bootEvents.emit(LockScreenState.HOME)

        authStateFlow.emit(UsbAuthStage.NONE)

    }

}
