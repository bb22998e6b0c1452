/*
 * Suspending block to be launched from a coroutine: when invoked, it runs CollectDeviceListLambda
 * for the activity each time the activity's lifecycle reaches STARTED, and cancels that run
 * whenever the lifecycle drops below STARTED.
 */
package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.CoroutineScope

class ActivityLifecycleStarter : suspend (CoroutineScope) -> Unit {
    private val activity: ClientAppMainActivity

    constructor(activity: ClientAppMainActivity) : super() {
        this.activity = activity
    }

    override suspend fun invoke(scope: CoroutineScope) {
        activity.lifecycle.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            CollectDeviceListLambda(activity)
        )
    }
}
