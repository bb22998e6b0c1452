/*
 * Runs the PIN lockout countdown as a coroutine body. PinSubmitCoroutine launches it on the
 * fragment's lifecycle scope after a failed PIN, while the repository's lockout date is now or
 * later. It hands the fragment's context, the status label, the keypad and the lockout end date to
 * ScopeHolder.runCooldown.
 */
package app.auth2

import android.widget.TextView
import app.security.CooldownTimer
import app.security.ScopeHolder
import com.fennetix.elvilio.client.app.ui.fragment.PinLoginFragment
import com.fennetix.elvilio.client.app.ui.widget.PinKeyboardView
import java.util.Date
import kotlinx.coroutines.CoroutineScope

class PinLockoutCoroutine(
    private val fragment: PinLoginFragment,
    private val statusView: TextView,
    private val keyboardView: PinKeyboardView,
    private val lockoutUntil: Date
) : suspend (CoroutineScope) -> Unit {

    /** The decompiled form, with the unused completion argument. */
    constructor(
        fragment: PinLoginFragment,
        statusView: TextView,
        keyboardView: PinKeyboardView,
        lockoutUntil: Date,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    ) : this(fragment, statusView, keyboardView, lockoutUntil)

    override suspend fun invoke(value: CoroutineScope) {
        // requireContext throws if the fragment is no longer attached, and in that case the
        // cooldown never starts.
        val context = fragment.requireContext()
        ScopeHolder.Companion.runCooldown(context, statusView, keyboardView, lockoutUntil)
    }

}
