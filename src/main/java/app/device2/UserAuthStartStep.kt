/*
 * Publishes USER_AUTH_START to the root view model's auth state.
 */
package app.device2

internal suspend fun AppViewModel.userAuthStartStep() {
    rootViewModel.authStateFlow.send(UsbAuthStage.USER_AUTH_START)
}
