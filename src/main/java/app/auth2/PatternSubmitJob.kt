/*
 * Submits a drawn pattern as the login secret and updates the pattern screen with the outcome.
 * Input is disabled and a verifying prompt shown first. A rejected pattern either starts a lockout
 * countdown or re-enables input with the unlock prompt. On success the fragment's deviceJob is
 * cancelled and awaited before boot is called on the auth flow.
 */
package app.auth2

import android.util.Log
import android.widget.ImageView
import Flags.PasswordType
import app.device2.authFlow
import app.security.ScopeHolder
import androidx.lifecycle.lifecycleScope
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.fragment.PatternLoginFragment
import kotlinx.coroutines.launch
import java.util.Date

suspend fun patternSubmitJob(
    self: PatternLoginFragment,
    patternView: ImageView,
    hits: ArrayList<Byte>
) {
    val layout = self.lockPattern
    // Both views are disabled so no second pattern can be submitted while this login is pending.
    layout.isEnabled = false
    patternView.isEnabled = false
    self.txtPrompt.setText(R.string.auth_state_verifying_password)

    val dev = self.device
    val payload = hits.toByteArray()

    if (!dev.authFlow.login(PasswordType.PATTERN, payload)) {
        Log.e("PatternLogin", "onPatternDetected: handleWrongPassword")
        patternView.isEnabled = true
        val lockedDateTime = self.device.authFlow.getLockoutFlow().value
        // A lockout that has not yet expired shows a countdown instead of the retry prompt
        val untilLocked = lockedDateTime?.takeIf { !it.before(Date()) }

        if (untilLocked != null) {
            self.lifecycleScope.launch {
                ScopeHolder.Companion.runCooldown(
                    self.requireContext(),
                    self.txtPrompt,
                    self.lockPattern,
                    untilLocked
                )
            }
        } else {
            self.txtPrompt.setText(R.string.enter_password_to_unlock)
            self.lockPattern.isEnabled = true
        }
        return
    }

    // join waits for the cancelled job to finish, so boot never overlaps it; the safe calls skip
    // this when there is no job.
    self.deviceJob?.cancel(null)
    self.deviceJob?.join()
    self.deviceJob = null

    Log.e("PatternLogin", "onPatternDetected: device.authFlow.boot()")
    if (!self.device.authFlow.boot()) {
        patternView.isEnabled = true
        Log.e("PatternLogin", "onPatternDetected: evice.authFlow.boot() fail")
    }
}
