package app.device2

/** Reset the boot step and publish the host authorization failure state. */
internal suspend fun HostAuthFailTask(controller: AppViewModel) {
    // HOME is emitted before HOST_AUTH_FAIL.
    controller.rootViewModel.bootEvents.emit(DeviceStep.HOME)
    controller.rootViewModel.authStateFlow.emit(AuthState.HOST_AUTH_FAIL)
}
