package app.elvilio

import kotlinx.coroutines.CoroutineScope

/**
 * One vibration request of the device, as the "Read vibration" loop (SuspendBody case 5) decodes it: a type byte
 * then little-endian fields. 0 is [StartVibration] (id, then timeout in ms), 1 [CancelVibration], 2 [PerformEffect]
 * (id, predefined effect id, strength).
 */
abstract class VibrationRequest

/** Request type 1: stop the vibration under way; the callbacks still waiting are reported at once. */
class CancelVibration : VibrationRequest() {
    override fun equals(other: Any?): Boolean = other is CancelVibration

    override fun hashCode(): Int = CancelVibration::class.java.hashCode()

    override fun toString(): String = "CancelVibration"
}

/**
 * The completion of a vibration nobody waits for: the 10 ms tap the older vibrators play in place of a
 * predefined effect, whose own callback is queued beside it.
 */
class NoCompletion(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {}
}

/**
 * After a cancel, as the read loop names it: ServiceSuspendLambda's cases 2 to 5 (by the vibrator's API group), which
 * report every vibration still waiting to the device at once and then clear the list; they never suspend.
 */
class VibrationCancelTask(
    private val registry: VibratorHelper,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ServiceSuspendLambda(registry, null, kind).invokeSuspend(Unit)
    }
}
