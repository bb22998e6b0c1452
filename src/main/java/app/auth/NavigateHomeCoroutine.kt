/*
 * Sends the HOME step to boot events, then resets auth state to NONE, in that order.
 */
package app.auth

import app.device2.AuthState
import app.device2.DeviceStep
import com.fennetix.elvilio.client.app.ClientAppMainActivity

suspend fun navigateHomeCoroutine(activity: ClientAppMainActivity) {
    activity.viewModel.bootEvents.emit(DeviceStep.HOME)
    activity.viewModel.authStateFlow.emit(AuthState.NONE)
}
