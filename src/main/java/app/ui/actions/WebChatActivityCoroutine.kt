/*
 * Hands each dialog state from the activity to one session handler, cancelling that handler's
 * unfinished run whenever a newer state arrives.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.WebChatActivity

import kotlinx.coroutines.flow.collectLatest

class WebChatActivityCoroutine(
    private val activity: WebChatActivity
) {
    suspend operator fun invoke() {
        // The handler is constructed once when this reference is bound, so every state goes to the
        // same instance.
        activity.dialogStateFlow.collectLatest(WebChatSessionCoroutine(activity)::invoke)
    }
}
