package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun DeviceFragment.lifecycleStartCoroutine() {
    // worker is cancelled when the view stops and called again from the start on every restart.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        worker()
    }
}
