/*
 * Coroutine body that calls b_2.K with the fragment's activity and then emits DeviceStep.HOME into
 * the root view model's screen flow.
 */
package app.auth2

import android.support.v4.media.session.b_2
import app.device2.DeviceStep
import com.fennetix.elvilio.client.app.ui.fragment.PinLoginFragment
import kotlinx.coroutines.CoroutineScope

class PinLoginHomeCoroutine(
    private val fragment: PinLoginFragment
) : suspend (CoroutineScope) -> Unit {

    /** The decompiled form, with the unused completion argument. */
    constructor(fragment: PinLoginFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(fragment)

    override suspend fun invoke(value: CoroutineScope) {
        // requireActivity throws when the fragment is detached, so HOME is then never emitted.
        b_2.K(fragment.requireActivity())
        val screenFlow = fragment.getRootViewModel().screen
        screenFlow.emit(DeviceStep.HOME)
    }

}
