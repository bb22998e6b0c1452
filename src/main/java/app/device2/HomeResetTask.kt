package app.device2

/** Reset the boot step to home and the auth state to none. */
internal suspend fun HomeResetTask(controller: AppViewModel) {
    // The boot step is emitted first, then the auth state.
    controller.rootViewModel.bootEvents.emit(DeviceStep.HOME)
    controller.rootViewModel.authStateFlow.emit(AuthState.NONE)
}
