package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Collects the view model's state flow into a [StateCollector] bound to the activity.
 * The collection does not complete on its own.
 */
internal suspend fun deviceStateObserver(activity: ClientAppMainActivity) {
    // A StateFlow never completes, so this suspends until the calling coroutine is cancelled.
    activity.viewModel.scanCounterFlow.stateFlow.collect(StateCollector(activity, 6))
}
