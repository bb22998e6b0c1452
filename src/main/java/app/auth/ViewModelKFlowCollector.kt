package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Collects events from a view model.
 */
suspend fun ClientAppMainActivity.viewModelKFlowCollector() {
    // Suspends until bootEvents completes or the calling coroutine is cancelled.
    viewModel.bootEvents.collect(
        StateCollector(this, 4)
    )
}
