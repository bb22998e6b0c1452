/*
 * Installs a touch handler on the hosting activity for as long as the calling coroutine stays
 * active, and removes it once that coroutine is cancelled.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.awaitCancellation

internal class ActivityListenerCoroutine(
    private val fragment: MainFragment,
) {
    suspend fun run() {
        // The handler stays installed until this coroutine is cancelled
        try {
            (fragment.requireActivity() as ClientAppMainActivity).touchHandler = TouchHandler(fragment, 2)
            // Suspends until cancelled; the resulting exception runs the finally block, which
            // resets touchHandler to null.
            awaitCancellation()
        } finally {
            (fragment.requireActivity() as ClientAppMainActivity).touchHandler = null
        }
    }
}
