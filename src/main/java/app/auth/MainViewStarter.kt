/*
 * Collects the activity view model's bootEvents and hands each value to a UiActionHandler in mode
 * 0. That handler navigates the container view to the screen for the emitted state.
 */
package app.auth

import androidx.fragment.app.FragmentContainerView
import com.fennetix.elvilio.client.app.MainActivity
import kotlinx.coroutines.CoroutineScope

class MainViewStarter : suspend (CoroutineScope) -> Unit {

    private val activity: MainActivity
    private val view: FragmentContainerView

    constructor(activity: MainActivity, view: FragmentContainerView) {
        this.activity = activity
        this.view = view
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.viewModel
        viewModel.bootEvents.collect(UiActionHandler(view, 0, activity))
    }
}
