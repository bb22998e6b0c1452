/*
 * Collects the view model's device state only while the fragment is at least STARTED, restarting
 * collection each time it returns there.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun CollectWhenStarted(fragment: SettingsFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // When viewModel or its flow is null, nothing is collected for this start.
        fragment.viewModel?.deviceStateFlow?.collect(flowCollector(fragment, 0))
    }
}
