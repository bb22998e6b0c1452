package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

class MainFragmentObserver(private val fragment: MainFragment) {

    suspend fun rotationFlow() {
        val snapshotFlow = fragment.webChatClient.state
        // Suspends while snapshotFlow emits; each value goes to SettingsSnapshot with mode 1.
        snapshotFlow.collect(SettingsSnapshot(fragment, 1))
    }
}
