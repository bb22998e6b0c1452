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

/**
 * The block MainActivityRefreshTask starts as a child of its scope: [viewModelStateCollector] of [activity]. The
 * Continuation argument of the decompiled constructor is not used.
 */
class ViewModelStateCollector(
    private val activity: ClientAppMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.viewModelStateCollector()
}
