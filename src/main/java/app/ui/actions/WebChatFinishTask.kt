/*
 * Cancels the web chat's render job, has the main activity launch its system, then finishes the
 * web chat activity, in that order.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.WebChatActivity

class WebChatFinishTask(
    private val activity: WebChatActivity,
    private val mainActivity: ClientAppMainActivity,
) {
    suspend fun run() {
        WebChatActivity.cancelRenderJob(activity)
        mainActivity.launchSystem()
        activity.finish()
    }
}
