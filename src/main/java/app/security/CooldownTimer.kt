/*
 * Disables an action view until an end time, updating a message view once per second with the
 * whole seconds that remain.
 */
package app.security

import com.fennetix.elvilio.client.app.R

import android.content.Context
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.delay
import java.util.Date

class CooldownTimer {
    suspend fun runCooldown(context: Context, messageView: TextView, actionView: View, endTime: Date) {
        actionView.isEnabled = false

        val duration = endTime.time - Date().time
        // Less than a second left: wait past the end time instead of counting down.
        if (duration < 1000L) {
            // For example, 400 ms left waits 900 ms. When the end time has already passed, the sum
            // is negative and delay returns at once.
            delay(duration + 500)
            actionView.isEnabled = true
        } else {
            var secondsLeft: Long
            do {
                val now = Date()
                // Checked on each tick. When the end time has passed, the prompt text is restored
                // and the view is re-enabled.
                if (endTime.before(now)) {
                    messageView.setText(R.string.add_fingerprint_ui_prompt)
                    actionView.isEnabled = true
                    return
                }

                // Rounded down and floored at 1, so 2,999 ms shows 2 and 300 ms shows 1, never 0.
                secondsLeft = (endTime.time - now.time) / 1000
                if (secondsLeft <= 1) {
                    secondsLeft = 1
                }

                actionView.isEnabled = false
                messageView.text = context.resources.getString(R.string.registering_cooldown,
                    secondsLeft
                )
                delay(1000L)
            } while (true)
        }
    }
}
