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

/**
 * The block MainActivityPreloadTask starts as a child of its scope: [viewModelObserver] of [activity]. The
 * Continuation argument of the decompiled constructor is not used.
 */
class ViewModelObserver(
    private val activity: ClientAppMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.viewModelObserver()
}
