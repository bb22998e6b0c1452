/*
 * Drops any boot session's pending card and emits HOME to its boot events if present, then passes
 * fragment.N() to b_2.K.
 */
package app.auth2

import android.support.v4.media.session.b_2
import app.device2.LockScreenState
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment

internal suspend fun waitForElviLioHomeNavigation(fragment: WaitForElviLioFragment) {
    fragment.bootSession?.let { st ->
        st.pendingCard = null
        st.bootEvents?.emit(LockScreenState.HOME)
    }
    b_2.K(fragment.N())
}
