/*
 * Collects the view model's session requests into a LocationService while the fragment's view is
 * at least STARTED.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun launchAuthJob(self: DeviceFragment) {
    self.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        try {
            // A null deviceViewModel or sessionRequests collects nothing until the next start.
            self.deviceViewModel?.sessionRequests?.collect(
                LocationService(self, this)
            )
        } catch (e: Exception) {
            // Collection failures are ignored
        }
    }
}
