package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Runs the device state collector whenever the fragment's view lifecycle is at least CREATED.
internal suspend fun lifecycleCreatedBlock(fragment: TabbedFragment) {
    // repeatOnLifecycle suspends until destroyed, restarting the collector on each re-entry to
    // CREATED.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED, block = {
        DeviceStateCollector2(fragment)
    })
}
