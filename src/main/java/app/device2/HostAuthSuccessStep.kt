/*
 * Publishes HOST_AUTH_SUCCESS to the root view model's auth state.
 */
package app.device2

internal suspend fun AppViewModel.hostAuthSuccessStep() {
    rootViewModel.authStateFlow.send(UsbAuthStage.HOST_AUTH_SUCCESS)
}
