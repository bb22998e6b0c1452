package app.device2

/**
 * Returns to HOME and reports a failed host authentication.
 */
internal suspend fun AuthUiFlow.hostAuthFailStep() {
    rootViewModel.run {
        // Lock screen goes to HOME first, then the stage reports HOST_AUTH_FAIL.
        bootEvents.emit(LockScreenState.HOME)
        authStateFlow.emit(UsbAuthStage.HOST_AUTH_FAIL)
    }
}
