/*
 * Suspending block that binds MainViewStarter to the activity lifecycle. Each time the activity
 * reaches STARTED, a new MainViewStarter runs for the given container view, and it is cancelled
 * when the lifecycle falls below STARTED. invoke returns only once the lifecycle is destroyed.
 */
package app.auth

import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.MainActivity
import kotlinx.coroutines.CoroutineScope

class FragmentLifecycleStarter : suspend (CoroutineScope) -> Unit {
    private val activity: MainActivity
    private val view: FragmentContainerView

    constructor(activity: MainActivity, view: FragmentContainerView) : super() {
        this.activity = activity
        this.view = view
    }

    override suspend fun invoke(scope: CoroutineScope) {
        activity.lifecycle.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            MainViewStarter(
                activity,
                view
            )
        )
    }
}
