/*
 * Runs a step on the hosting activity, then emits HOME on the root view model's boot events.
 */
package app.auth2

import android.support.v4.media.session.b_2
import app.device2.LockScreenState
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment

internal suspend fun PasswordLoginFragment.navigateHome() {
    b_2.K(requireActivity())
    getRootViewModel().bootEvents.emit(LockScreenState.HOME)
}
