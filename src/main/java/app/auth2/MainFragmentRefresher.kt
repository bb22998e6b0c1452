package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MainFragmentRefresher(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    /** The launchers' form (MainFragmentLaunchContinuation): the fragment and an unused completion. */
    constructor(fragment: MainFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = rotationFlow()
    /**
     * Refreshes the fragment once; nothing is collected here.
     */
    suspend fun rotationFlow() {
        MainFragment.refresh(fragment)
    }
}

/** Re-renders [fragment]'s overlays from the gateway's current state. */
fun MainFragment.Companion.refresh(fragment: MainFragment) {
    fragment.refreshOverlay()
}
