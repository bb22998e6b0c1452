package app.device2

/** Reset the boot step and publish the host authorization failure state. */
internal suspend fun HostAuthFailManagerTask(controller: AppViewModel) {
    val manager = controller.rootViewModel
    // HOME is emitted before HOST_AUTH_FAIL.
    manager.bootEvents.emit(DeviceStep.HOME)
    manager.authStateFlow.emit(AuthState.HOST_AUTH_FAIL)
}
