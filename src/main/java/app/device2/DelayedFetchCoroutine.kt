/*
 * Runs FetchStateCoroutine but gives up silently and returns after ten seconds.
 */
package app.device2

import kotlinx.coroutines.withTimeoutOrNull

suspend fun DelayedFetchCoroutine(viewModel: AppViewModel) {
    withTimeoutOrNull(10000L) { FetchStateCoroutine(viewModel) }
}
