/*
 * Gives MainFragment.refresh for the wrapped fragment a suspending entry point.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

class MainFragmentRefresher(private val fragment: MainFragment) {
    suspend fun rotationFlow() {
        MainFragment.refresh(fragment)
    }
}
