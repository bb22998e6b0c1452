/*
 * Suspends until the provider's ready flow emits a value that the ListenerContinuation predicate
 * accepts.
 */
package app.device2

import app.elvilio.ListenerContinuation
import kotlinx.coroutines.flow.first

suspend fun FetchStateCoroutine(viewModel: AppViewModel) {
    viewModel.sessionProvider.readyFlow.first(ListenerContinuation(2, null, 1))
}
