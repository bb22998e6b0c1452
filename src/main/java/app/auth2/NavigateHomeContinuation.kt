/*
 * Coroutine body that passes the fragment's host activity to b_2.K and then emits HOME on the root
 * view model's bootEvents.
 */
package app.auth2

import android.support.v4.media.session.b_2
import app.device2.LockScreenState
import com.fennetix.elvilio.client.app.ui.fragment.PatternLoginFragment
import kotlinx.coroutines.CoroutineScope

/**
 * 导航 HOME 协程：处理宿主 Activity 后发出 HOME 状态
 */
internal class NavigateHomeContinuation(private val fragment: PatternLoginFragment) :
    suspend (CoroutineScope) -> Unit {
    /** The decompiled form, with the unused completion argument. */
    constructor(fragment: PatternLoginFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(fragment)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // requireActivity throws if the fragment is detached, and then nothing is emitted.
        val activity = fragment.requireActivity()
        b_2.K(activity)
        fragment.getRootViewModel().bootEvents.emit(LockScreenState.HOME)
        return Unit
    }
}
