/*
 * Feeds the view model's boot events into DispatchCallback(6, fragment). It returns at once if the
 * view model or the boot events are null.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment

class RestoreLoadingObserver(private val fragment: RestoreLoadingFragment) {
    suspend fun observe() {
        val viewModel = fragment.viewModel ?: return
        val bootEvents = viewModel.bootEvents ?: return
        bootEvents.collect(DispatchCallback(6, fragment))
    }
}
