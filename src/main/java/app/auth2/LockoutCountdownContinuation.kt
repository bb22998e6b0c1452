/*
 * Runs the lockout countdown for the pattern login screen as a coroutine body. It gathers the
 * fragment's context, prompt text view and pattern view, and passes them with the lockout end time
 * to ScopeHolder's runCooldown.
 */
package app.auth2

import android.content.Context
import android.widget.TextView
import app.security.ScopeHolder
import com.fennetix.elvilio.client.app.ui.fragment.PatternLoginFragment
import com.fennetix.elvilio.keyguard.LockPatternView
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/**
 * 锁定倒计时协程：在提示文本和图案视图上执行锁定倒计时，直到锁定时间结束
 */
internal class LockoutCountdownContinuation(
    private val fragment: PatternLoginFragment,
    private val lockoutTime: Date
) : suspend (CoroutineScope) -> Unit {
    /** The decompiled form, with the unused completion argument. */
    constructor(fragment: PatternLoginFragment, lockoutTime: Date, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(fragment, lockoutTime)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // body must run while it is.
        val context: Context = fragment.requireContext()
        val prompt: TextView = fragment.txtPrompt
        val pattern: LockPatternView = fragment.lockPattern
        ScopeHolder.Companion.runCooldown(context, prompt, pattern, lockoutTime)
        return Unit
    }
}
