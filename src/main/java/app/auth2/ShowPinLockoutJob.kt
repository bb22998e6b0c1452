/*
 * Shows a PIN lockout by passing the prompt view, keyboard view and lockout end time to the same
 * cooldown routine the pattern screen uses.
 */
package app.auth2

import android.widget.TextView
import app.security.ScopeHolder
import com.fennetix.elvilio.client.app.ui.fragment.PinLoginFragment
import com.fennetix.elvilio.client.app.ui.widget.PinKeyboardView
import java.util.Date

suspend fun showPinLockoutJob(
    self: PinLoginFragment,
    promptView: TextView,
    inputView: PinKeyboardView,
    lockoutUntil: Date
) {
    ScopeHolder.Companion.runCooldown(
        self.requireContext(),
        promptView,
        inputView,
        lockoutUntil
    )
}
