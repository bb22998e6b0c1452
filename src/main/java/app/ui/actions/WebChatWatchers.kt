package app.ui.actions

import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import wire.TaskRunnable

/*
 * The four watchers the chat screen starts while it is started (WebChatLaunchCoroutine), each a coroutine
 * body made with the screen and its completion.
 */

/** The gateway's state: the status banner and the menu's task buttons (WebChatObserveCoroutine). */
@Suppress("UNUSED_PARAMETER")
class StatusWatchCoroutine(private val activity: WebChatActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = WebChatObserveCoroutine(activity)()
}

/** The PlugClaw session's UI coming up: the page of its target (UiReadyCoroutine). */
@Suppress("UNUSED_PARAMETER")
class ProgressWatchCoroutine(private val activity: WebChatActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = UiReadyCoroutine(activity).run()
}

/** The PlugClaw session's state in the status banner (WebChatActivityCoroutine). */
@Suppress("UNUSED_PARAMETER")
class BalanceWatchCoroutine(private val activity: WebChatActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = WebChatActivityCoroutine(activity)()
}

/**
 * Events: the device going away or coming back (WebChatStartCoroutine), and the desktop's relayed
 * requests: a file dialog opens on the main thread (TaskRunnable kind 4), a file read runs its sender.
 */
@Suppress("UNUSED_PARAMETER")
class EventWatchCoroutine(private val activity: WebChatActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = coroutineScope {
        launch { WebChatStartCoroutine(activity)() }
        activity.desktopBridge.relayRequests.collect { request ->
            when (request) {
                is WebChatDesktopDialogOpenRequest -> activity.runOnUiThread(TaskRunnable(activity, 4, request))
                is WebChatDesktopFileReadRequest -> launch { webChatFileTokenSender(activity, request) }
            }
        }
    }
}

/** The backdrop behind the chat's menu, refreshed while the menu is open (webChatBackdropCapture). */
@Suppress("UNUSED_PARAMETER")
class BlurRefreshCoroutine(private val activity: WebChatActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.renderPending = true
        webChatBackdropCapture(activity)
    }
}
