package app.auth

import com.fennetix.elvilio.client.app.MainActivity
import kotlinx.coroutines.delay

suspend fun pollViewModelCoroutine(activity: MainActivity) {
    // Never returns on its own; it stops only when cancelled, with updates about one second apart.
    while (true) {
        activity.viewModel.updateDevices(activity)
        delay(1000L)
    }
}

/**
 * The block MainActivityLaunchTask starts on the IO dispatcher: [pollViewModelCoroutine] of [activity]. The
 * Continuation argument of the decompiled constructor is not used.
 */
class PollViewModelCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = pollViewModelCoroutine(activity)
}
