/*
 * Collects the fragment's web chat client state into a mode-1 SettingsSnapshot, running as a
 * suspending block on a coroutine scope.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MainFragmentObserver(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    /** The launchers' form (MainFragmentLaunchContinuation): the fragment and an unused completion. */
    constructor(fragment: MainFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = rotationFlow()

    suspend fun rotationFlow() {
        val snapshotFlow = fragment.webChatClient.state
        // Suspends while the flow keeps emitting, until it completes or the caller's coroutine is
        // cancelled.
        snapshotFlow.collect(SettingsSnapshot(fragment, 1))
    }
}
