package app.ui.actions

import com.fennetix.elvilio.client.app.ui.WebChatActivity

/** Observes USB attach/detach for the chat screen. */
internal class WebChatStartCoroutine(private val activity: WebChatActivity) {
    suspend operator fun invoke() {
        // Kind 0 treats each value as a device session, where null means the device was removed.
        activity.appComponent.requestEvents.collect(WebChatStateCollector(activity, 0))
    }
}
