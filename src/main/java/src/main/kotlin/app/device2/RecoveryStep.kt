/*
 * Puts the lock screen into recovery without host binding and leaves the USB auth stage as it is.
 */
package app.device2

internal suspend fun AuthUiFlow.recoveryStep() {
    rootViewModel.bootEvents.emit(LockScreenState.RECOVERY_WITHOUT_HOST_BINDING)
}
