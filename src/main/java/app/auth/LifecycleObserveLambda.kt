/*
 * Suspending block that feeds the view model's authStateFlow into a StateCollector of kind 0,
 * which turns each AuthState into popup, detection and launch actions on the activity.
 */
package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.CoroutineScope

internal class LifecycleObserveLambda(private val activity: ClientAppMainActivity) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val activity2 = this.activity
		// repeatOnLifecycle starts a fresh collection each time the activity reaches STARTED,
		// cancels it when the activity drops below STARTED, and returns only once the lifecycle is
		// destroyed.
		activity2.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
			activity2.viewModel.authStateFlow.collect(StateCollector(activity2, 0))
		}
	}
}
