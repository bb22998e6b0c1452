package app.auth2

import android.support.v4.media.session.b_2
import android.widget.ImageView
import app.device2.LockScreenState
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment
import com.fennetix.elvilio.client.app.ui.fragment.PatternLoginFragment
import com.fennetix.elvilio.keyguard.LockPatternView
import java.util.Date
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

// The coroutine blocks and listeners the device's lock screens (password, pattern) launch and
// install, under the names they give them; each hands on to the step of this package that does the
// work. The trailing Continuation argument of the decompiled constructors is not used.

/** The password screen's lockout countdown until [lockoutEnd] (showPasswordPrompt). */
class PasswordPromptCoroutine(
    private val fragment: PasswordLoginFragment,
    private val lockoutEnd: Date,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.showPasswordPrompt(lockoutEnd)
}

/**
 * Leaves the password screen for the device page's base screen and reports HOME, as the pattern
 * screen's NavigateHomeContinuation does.
 */
class NavigateHomeCoroutine(
    private val fragment: PasswordLoginFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        b_2.K(fragment.requireActivity())
        fragment.getRootViewModel().bootEvents.emit(LockScreenState.HOME)
    }
}

/**
 * The pattern screen's pattern listener (kind 8): a finished pattern is submitted (patternSubmitJob)
 * with [showButton] held off meanwhile; each cell travels as a byte '1'..'9' (row * 3 + column + '1',
 * the Android lock pattern's encoding).
 */
class ShowPinLockoutJob(
    private val fragment: PatternLoginFragment,
    private val kind: Int,
    private val showButton: ImageView,
) : LockPatternView.OnPatternListener {
    override fun onPatternStart() {}

    override fun onPatternCleared() {}

    override fun onPatternCellAdded(pattern: List<LockPatternView.Cell>) {}

    override fun onPatternDetected(pattern: List<LockPatternView.Cell>) {
        if (kind != 8) throw IllegalArgumentException("ShowPinLockoutJob kind $kind")
        val hits = ArrayList<Byte>(pattern.size)
        for (cell in pattern) {
            hits.add((cell.index + '1'.code).toByte())
        }
        fragment.lifecycleScope.launch { patternSubmitJob(fragment, showButton, hits) }
    }
}
