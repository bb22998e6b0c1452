/*
 * Passes every state the desktop bridge emits to the chat screen as a web state.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.WebChatActivity

internal class WebChatObserveCoroutine(private val activity: WebChatActivity) {
    suspend operator fun invoke() {
        activity.desktopBridge.stateHolder.collect(WebChatStateCollector(activity, 1))
    }
}
