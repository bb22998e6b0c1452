package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Collects the view model's session state into a [StateCollector].
 */
suspend fun ClientAppMainActivity.viewModelObserver() {
    // Suspends until sessionsFlow completes or the calling coroutine is cancelled.
    viewModel.sessionStore.sessionsFlow.collect(
        StateCollector(this, 2)
    )
}
