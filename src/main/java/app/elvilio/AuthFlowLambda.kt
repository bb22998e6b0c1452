package app.elvilio

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Suspend bodies selected by [kind]: 1 prepares the audio decoder's output on the thread it runs on
 * ([target] the AacDecoder, [argument] the Context); 2, 4, 15, 17 and 19 wait out a vibration of unknown
 * length for [target], a VibratorHelper, and then report [argument], its callback, once if still pending.
 */
class AuthFlowLambda(
    private val target: Any,
    private val argument: Any?,
    completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    constructor(target: Any, argument: Any?, kind: Int) : this(target, argument, null, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 1) {
            (target as AacDecoder).prepareOutput(argument as Context)
            return
        }
        val helper = target as VibratorHelper
        @Suppress("UNCHECKED_CAST")
        val callback = argument as () -> Unit
        delay(EFFECT_MILLIS)
        if (helper.pending.removeIf { it === callback }) {
            callback()
        }
    }

    companion object {
        /** How long a predefined effect or an untimed vibration is taken to last. */
        const val EFFECT_MILLIS = 100L
    }
}
