/*
 * Hands CooldownTimer.runCooldown the fragment's context, txtPrompt, edPassword and lockoutEnd as
 * its target, returning once that suspending call completes.
 */
package app.auth2

import app.security.CooldownTimer
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment
import java.util.Date

internal suspend fun PasswordLoginFragment.showPasswordPrompt(lockoutEnd: Date) {
    CooldownTimer.runCooldown(
        context = this.requireContext(),
        textView = txtPrompt,
        inputView = edPassword,
        targetTime = lockoutEnd
    )
}
