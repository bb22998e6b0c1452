package app.device2

/** Returns to HOME and starts host authentication */
internal suspend fun AuthUiFlow.hostAuthStart() {
    rootViewModel.run {
        // Lock screen goes to HOME before the stage becomes HOST_AUTH_START.
        bootEvents.emit(LockScreenState.HOME)
        authStateFlow.emit(UsbAuthStage.HOST_AUTH_START)
    }
}
