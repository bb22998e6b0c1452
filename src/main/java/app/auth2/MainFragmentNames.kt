package app.auth2

import android.util.Size
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.hardware.usb.ElviLioSession
import app.hardware.usb.UsbSession
import app.overlay2.OverlayController
import app.ui.actions.GatewayState
import app.ui.actions.WebChatGatewayClient
import app.ui.binding.FragmentMainBinding
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ui.PanelStatus

// The names the device screen's coroutines and listeners in app.auth2 give the device screen (MainFragment),
// its binding, its device and the gateway client the OpenClaw overlays follow.

/** Which overlay the screen shows. */
var MainFragment.panelStatus: PanelStatus
    get() = overlayStatus
    set(value) {
        setOverlayMode(value)
    }

/** The backdrop capture a copy belongs to; a copy for an older one is dropped. */
val MainFragment.currentRequestId: Int
    get() = backdropVersion

/** The backdrop shown before the current one. */
var MainFragment.previousBitmap: android.graphics.Bitmap?
    get() = previousBackdropBitmap
    set(value) {
        previousBackdropBitmap = value
    }

/** True while the screen can take a backdrop: attached, with its view. */
fun MainFragment.isReady(): Boolean = isAdded && view != null

/** A failed copy: the backdrop is dropped (the panel shows without it). */
fun MainFragment.resetBackdrop() = clearBackdropBitmaps()

/** The device's screen, which the backdrop is copied from. */
val FragmentMainBinding.overlayView: SurfaceView
    get() = plugosView

/** The blurred backdrop behind the task panel. */
val FragmentMainBinding.statusIcon: ImageView
    get() = backdropImage

/** The OpenClaw overlays' link to the gateway. */
val MainFragment.overlayController: OverlayController
    get() = OverlayController(this)

/** The device was unplugged: the overlays are reset (the task state went with the device). */
fun MainFragment.resetDeviceUi() = resetOverlay()

/** The gateway client whose task state decides whether the user's input reaches the device. */
val MainFragment.inputViewModel: WebChatGatewayClient
    get() = webChatClient

/** The gateway's state, as the input checks read it. */
val WebChatGatewayClient.uiState
    get() = state

/** The user's input is intercepted while an OpenClaw task runs on the device. */
val GatewayState.intercepting: Boolean
    get() = taskRunning

/** The running task is paused: the user has the device. */
val GatewayState.paused: Boolean
    get() = taskPaused

/** A key went down on the device screen: as a touch does, it collapses the overlays of a paused task. */
fun MainFragment.onKeyPressed() = minimizeIfPaused()

/** The device the screen shows. */
val UsbDeviceViewModel.session: UsbDeviceSession?
    get() = currentDevice

/** The screen's link to the gateway, as the backdrop check reads it. */
val MainFragment.gatewayViewModel: MainFragment
    get() = this

val MainFragment.gateway: WebChatGatewayClient
    get() = webChatClient

/** No task runs any more: the overlays go away (as IdleStateTask does). */
fun MainFragment.onTaskNotRunning() {
    stateJob = null
    resetOverlay()
}

/** Waits until the device is unplugged, then resets the overlays and leaves for home (DeviceRemovedCoroutine). */
suspend fun MainFragment.deviceRemovedCoroutine() = coroutineScope {
    DeviceRemovedCoroutine(this@deviceRemovedCoroutine).invoke(this)
}

/** The device's USB presence. */
val UsbDeviceSession.usbMonitor: UsbSession
    get() = session

/** True while the device stays attached; false once it is closed (unplugged or released). */
val UsbSession.attachedState: Flow<Boolean>
    get() = closedFlow.map { closed -> !closed }

/** The device's USB session. */
fun UsbDeviceSession.session(): UsbSession = session

/** The device's ELVILIO (OS mode) session, once it booted and was opened. */
fun UsbSession.elviLio(): ElviLioSession? = osSession

/** The device's ELVILIO (OS mode) session, once it booted and was opened. */
val UsbSession.elviLio: ElviLioSession?
    get() = osSession

/** The booted device's PlugClaw (OpenClaw) session, made on first use. */
val ElviLioSession.bridge: app.device.DeviceRepository
    get() = app.device.DeviceRepository.of(this)

/** The PlugClaw session's current status, as the device home page follows it. */
val app.device.DeviceRepository.flow: kotlinx.coroutines.flow.StateFlow<repository.SessionStatus>
    get() = state

/** The device's OS session, which reports its screen's rotation. */
val UsbSession.controller: ElviLioSession?
    get() = osSession

/** Which edge of the device's screen points up, as the device reports it. */
val ElviLioSession.rotationFlow: kotlinx.coroutines.flow.StateFlow<display.RotationValue>
    get() = screenRotation

/** The size of the device's screen as decoded (0 x 0 before the first frame). */
fun ElviLioSession.screenSizeFlow(): Flow<Size> = videoSize

/**
 * Fits the device screen's view into its parent at the device screen's aspect ratio, centred by the layout; the
 * overlays then line up with it again. Nothing changes before the first frame or before the parent is laid out.
 */
fun MainFragment.uiActionHandler(surfaceView: SurfaceView) {
    val size = device.session.osSession?.videoSize?.value ?: return
    val parent = surfaceView.parent as? View ?: return
    if (size.width <= 0 || size.height <= 0 || parent.width <= 0 || parent.height <= 0) return
    val scale = minOf(parent.width.toFloat() / size.width, parent.height.toFloat() / size.height)
    val params = surfaceView.layoutParams
    val width = (size.width * scale).toInt()
    val height = (size.height * scale).toInt()
    if (params.width != width || params.height != height) {
        params.width = width
        params.height = height
        surfaceView.layoutParams = params
    }
    clearOverlayMargins()
}
