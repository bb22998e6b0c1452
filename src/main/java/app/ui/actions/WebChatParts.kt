package app.ui.actions

import android.util.Size
import app.device2.UsbDeviceViewModel
import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The gateway state as the chat screen applies it. */
typealias WebState = GatewayState

/** The gateway target (page, socket, key) as the chat screen renders it. */
typealias WebTarget = GatewayTarget

/** The desktop bridge of the chat screen: the process-wide gateway client, and its log. */
object DesktopBridge {
    @JvmField
    val logger: TelemetryLogger = WebChatGatewayClient.LOG
}

/**
 * The desktop's request, relayed by the PlugClaw gateway, to read a file the phone picked for it: the
 * relay id to answer under and the token the file was sent to the desktop with.
 */
data class WebChatDesktopFileReadRequest(
    @JvmField val relayId: String,
    @JvmField val token: String,
)

/** The chat screen's model: the gateway target the chat was opened for, null before one is. */
class WebChatModel {
    @JvmField
    val state: TargetState = TargetState()

    class TargetState {
        val flow: MutableStateFlow<GatewayTarget?> = MutableStateFlow(null)
    }
}

/** Whether the chat screen is visible (between onStart and onStop). */
class WebChatScreenState {
    @JvmField
    @Volatile
    var visible: Boolean = false
}

/** The device screen's decoded size, which the chat's preview surface follows. */
val ElviLioSession.screenSizeFlow: StateFlow<Size>
    get() = videoSize

/** The app's device model. */
val WebChatActivity.appComponent: UsbDeviceViewModel
    get() = (application as ClientApplication).getViewModel()
