package app.auth2

import app.ui.actions.DispatchCallback
import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment
import kotlinx.coroutines.CoroutineScope

class RestoreLoadingObserver(private val fragment: RestoreLoadingFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = observe()

    suspend fun observe() {
        val viewModel = fragment.viewModel ?: return
        // Returns without collecting if the view model is null; the factory reset's progress is followed.
        val bootEvents = viewModel.factoryResetFlow
        bootEvents.collect(DispatchCallback(6, fragment))
    }
}
