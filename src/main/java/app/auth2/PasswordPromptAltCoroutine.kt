/*
 * Hands the prompt text as message view and the password field as action view to the shared
 * cooldown, ending at lockoutEnd.
 */
package app.auth2

import app.security.CooldownTimer
import app.security.ScopeHolder
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment
import java.util.Date

internal suspend fun PasswordLoginFragment.showPasswordPromptAlt(lockoutEnd: Date) {
    ScopeHolder.Companion.runCooldown(
        context = this.requireContext(),
        messageView = txtPrompt,
        actionView = edPassword,
        endTime = lockoutEnd
    )
}
