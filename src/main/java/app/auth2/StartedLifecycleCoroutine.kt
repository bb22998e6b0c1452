/*
 * Reruns ObserveSessionAction whenever the lifecycle reaches STARTED, cancelling it below STARTED,
 * until destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun StartedLifecycleCoroutine(target: TabbedFragment) {
   target.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, ObserveSessionAction(target))
}
