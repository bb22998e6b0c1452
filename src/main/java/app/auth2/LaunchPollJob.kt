/*
 * Collects actionFlow into a LocationService while the view is STARTED; a null view model collects
 * nothing.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun launchPollJob(self: DeviceFragment) {
    self.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        self.deviceViewModel?.actionFlow?.collect(
            LocationService(self, 11)
        )
    }
}
