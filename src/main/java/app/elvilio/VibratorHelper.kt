/*
 * Picks a vibrator by kind, starts a vibration of the given duration, records the callback in
 * pending and launches a coroutine on the caller's scope that receives the helper and the
 * callback. Kinds 1 to 3 use the vibrator service directly, and any other kind goes through the
 * vibrator manager's default vibrator.
 */
package app.elvilio

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.auth.NotificationWebHelper.oneShotVibration
import app.elvilio.PageReader as VibrationCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts vibrations and keeps their callbacks in [pending]; a coroutine is
 * launched for each vibration.
 */
class VibratorHelper(context: Context, val scope: CoroutineScope, val kind: Int) {
    /**
     * For example, kind 2 gets the system vibrator service here, while kind 0 or 4 takes the
     * manager path.
     */
    val vibrator: Vibrator = if (kind in 1..3) {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    } else {
        val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        manager.defaultVibrator.also { vib ->
            vib.areEffectsSupported(
                VibrationEffect.EFFECT_CLICK,
                VibrationEffect.EFFECT_DOUBLE_CLICK,
                VibrationEffect.EFFECT_TICK,
                VibrationEffect.EFFECT_HEAVY_CLICK,
            )
        }
    }

    /**
     * Exposed as a plain field, and the launched blocks get this helper, so they see the same
     * list.
     */
    @JvmField
    val pending = ArrayList<() -> Any?>()

    /**
     * Kind 1 is the only branch that passes the raw duration to the vibrator instead of a one-shot
     * effect. Kind 0 and the fallback cast the callback to VibrationCallback, so a callback of
     * another type throws ClassCastException there.
     */
    fun vibrate(duration: Long, callback: () -> Any?) {
        when (kind) {
            0 -> {
                val effect = oneShotVibration(duration)
                vibrator.vibrate(effect)
                pending.add(callback)
                scope.launch(block = ListPruner(duration, this@VibratorHelper, callback as VibrationCallback))
            }
            1 -> {
                vibrator.vibrate(duration)
                pending.add(callback)
                scope.launch(block = CallbackRemovalCoroutine(duration, this@VibratorHelper, callback))
            }
            2 -> {
                val effect = oneShotVibration(duration)
                vibrator.vibrate(effect)
                pending.add(callback)
                // Kind 2 passes 2 to the block, while the fallback for kind 3 and above, or a
                // negative kind, passes 4.
                scope.launch(block = AuthFlowLambda(this@VibratorHelper, callback, 2))
            }
            else -> {
                val effect = oneShotVibration(duration)
                vibrator.vibrate(effect)
                pending.add(callback)
                scope.launch(block = AuthFlowLambda(this@VibratorHelper, callback as VibrationCallback, 4))
            }
        }
    }
}
