package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

class MainFragmentRefresher(private val fragment: MainFragment) {
    /**
     * Refreshes the fragment once; nothing is collected here.
     */
    suspend fun rotationFlow() {
        MainFragment.refresh(fragment)
    }
}

/** Re-renders [fragment]'s overlays from the gateway's current state. */
fun MainFragment.Companion.refresh(fragment: MainFragment) {
    fragment.refreshOverlay()
}
