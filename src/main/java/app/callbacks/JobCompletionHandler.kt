package app.callbacks

import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlinx.coroutines.Job

/**
 * Runs when a screen's job ends. Kind 1: the chat's backdrop job ([job]) ended, so the chat forgets it
 * unless a newer one replaced it.
 */
class JobCompletionHandler(private val owner: Any, private val kind: Int, private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind == 1) {
            val activity = owner as WebChatActivity
            activity.runOnUiThread {
                if (activity.blurJob === job) activity.blurJob = null
            }
        }
    }
}
