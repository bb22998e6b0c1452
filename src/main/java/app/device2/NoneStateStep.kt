/*
 * Resets the root view model's auth state to NONE.
 */
package app.device2

internal suspend fun AppViewModel.noneStateStep() {
    rootViewModel.authStateFlow.send(UsbAuthStage.NONE)
}
