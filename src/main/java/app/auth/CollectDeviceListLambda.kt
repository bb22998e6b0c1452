/*
 * Suspending block that collects the view model's requestEvents flow into a StateCollector of kind
 * 1, which only casts each value to a nullable DeviceSession.
 */
package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.CoroutineScope

internal class CollectDeviceListLambda(private val activity: ClientAppMainActivity) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val viewModel = this.activity.viewModel
		viewModel.requestEvents.collect(StateCollector(this.activity, 1))
	}
}
