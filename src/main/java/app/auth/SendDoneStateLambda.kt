/*
 * Suspending block that emits AuthState.DONE into the view model's authStateFlow; the kind 0
 * StateCollector has no branch for DONE, so it only logs the state.
 */
package app.auth

import app.device2.AuthState
import com.fennetix.elvilio.client.app.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class SendDoneStateLambda(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val viewModel = this.activity.viewModel
		viewModel.authStateFlow.emit(AuthState.DONE)
	}
}
