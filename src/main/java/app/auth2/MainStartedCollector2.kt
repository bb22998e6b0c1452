/*
 * Each time the fragment's view lifecycle reaches STARTED, runs an ActivityListenerCoroutine,
 * cancelling it when the view stops.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

suspend fun mainStartedCollector2(fragment: MainFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(
        Lifecycle.State.STARTED,
    ) {
        ActivityListenerCoroutine(fragment).run()
    }
}
