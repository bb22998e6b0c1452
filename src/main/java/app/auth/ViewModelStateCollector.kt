package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Collects response events from a view model.
 */
suspend fun ClientAppMainActivity.viewModelStateCollector() {
    // Suspends until responseEvents completes or the calling coroutine is cancelled.
    viewModel.responseEvents.collect(
        StateCollector(this, 3)
    )
}
