/*
 * Collects the current device's rotation flow for a main fragment, passing each value to a mode-0
 * SettingsSnapshot; it runs as a suspending block on a coroutine scope.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MainDeviceCollector(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    /** The launchers' form (MainFragmentLaunchContinuation): the fragment and an unused completion. */
    constructor(fragment: MainFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        val device = fragment.device

        // Without a controller, nothing is collected.
        val rotationFlow = device.session.controller?.rotationFlow ?: return
        rotationFlow.collect(SettingsSnapshot(fragment, 0))
    }
}
