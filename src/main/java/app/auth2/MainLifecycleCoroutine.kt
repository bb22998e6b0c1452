package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

internal suspend fun MainFragment.mainLifecycleCoroutine() {
    // Bound to the fragment's own lifecycle rather than viewLifecycleOwner, unlike the other
    // collectors.
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        deviceRemovedCoroutine()
    }
}
