package app.elvilio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits [delayMillis], the vibration's length, then takes [callback] out of the helper's pending list
 * and calls it if it was still there.
 */
class CallbackRemovalCoroutine(
    private val delayMillis: Long,
    private val helper: VibratorHelper,
    private val callback: () -> Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        if (helper.pending.removeIf { it === callback }) {
            callback()
        }
    }
}
