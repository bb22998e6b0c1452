/*
 * Collects the session's screen size flow into a code-4 WebChatStateCollector for the activity.
 */
package app.ui.actions

import app.hardware.usb.ElviLioSession
import com.fennetix.elvilio.client.app.ui.WebChatActivity

suspend fun webChatBridgeSync(session: ElviLioSession, activity: WebChatActivity): Unit {
    val screenSizeFlow = session.screenSizeFlow
    screenSizeFlow.collect(
        WebChatStateCollector(activity, 4)
    )
}
