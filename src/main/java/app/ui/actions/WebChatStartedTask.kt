/*
 * Runs the launch coroutine each time the activity reaches STARTED and cancels it when the
 * activity stops; run() suspends until the lifecycle is destroyed.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.WebChatActivity

class WebChatStartedTask(private val activity: WebChatActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            WebChatLaunchCoroutine(activity, this).run()
        }
    }
}
