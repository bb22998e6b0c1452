/*
 * Resets the view model's auth state by emitting AuthState.NONE on its flow.
 */
package app.auth

import app.device2.AuthState
import com.fennetix.elvilio.client.app.ClientAppMainActivity

suspend fun initStateCoroutine(activity: ClientAppMainActivity) {
    activity.viewModel.authStateFlow.emit(AuthState.NONE)
}
