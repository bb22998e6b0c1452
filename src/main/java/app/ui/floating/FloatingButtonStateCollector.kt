/*
 * Receives flow values for the floating button in one of two modes. In mode 1, each sessions
 * emission triggers a lookup of the view model's current card, which is stored on the button, and
 * a mode 0 collector then follows that card's audio device state. In mode 0, each boolean is
 * mapped to one of two icon backgrounds.
 */
package app.ui.floating

import android.util.Log
import android.widget.ImageView
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mode 0 updates the button background from a boolean state; any other mode
 * starts observing the current card once the button is attached.
 */
class FloatingButtonStateCollector(
    private val button: FloatingButton,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(tmp: Any?) {
        when (mode) {
            0 -> {
                (button.getViewHolder().getIcon() as ImageView).setBackgroundResource(
                    (if (tmp as Boolean) 0x7f08008f else 0x7f08008e).toInt()
                )
                return
            }
            else -> {
                // attachToWindow collects an inner flow, so this emit does not return until that
                // flow ends or is cancelled, which holds back the next upstream value.
                attachToWindow(tmp as List<*>?)
                return
            }
        }
    }

    suspend fun attachToWindow(tmp: List<*>?): Any {
        try {
            // A null current card throws NullPointerException here; the generic catch logs it
            // instead of letting it propagate.
            val internalSequences = button.getViewModel().getCurrentCard()!!
            button.currentCard = internalSequences
            internalSequences.getAudioDeviceMonitor().getState().collect(FloatingButtonStateCollector(button, 0))
        } catch (e: CancellationException) {
        } catch (e: Exception) {
            Log.e("FloatingButton", "onAttachedToWindow: ${e}")
        }
    // Always returns Unit, so a failure shows up only in the log.
    return Unit
    }

}
