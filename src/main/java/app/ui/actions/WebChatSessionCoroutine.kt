/*
 * Copies a repository's session state into the chat screen's user info. With no repository, it
 * clears the user info and refreshes the status banner once.
 */
package app.ui.actions

import app.device2.DeviceRepository
import com.fennetix.elvilio.client.app.ui.WebChatActivity

internal class WebChatSessionCoroutine(private val activity: WebChatActivity) {
    suspend operator fun invoke(session: DeviceRepository?) {
        if (session != null) {
            session.sessionHolder.collect(WebChatStateCollector(activity, 2))
        } else {
            activity.userInfo = null
            activity.updateStatusBanner()
        }
    }
}
