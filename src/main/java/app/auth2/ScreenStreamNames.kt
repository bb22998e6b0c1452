package app.auth2

import app.device2.UsbDeviceViewModel
import app.hardware.usb.ScreenStream
import app.hardware.usb.UsbSession
import app.telemetry.TelemetryLogger
import app.transport.Connection
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// The names the device page's screen stream start (ScreenStreamStarter) gives the page, its view model and the
// device's session.

/** The page's shared view model; null while the page is detached. */
val MainFragment.deviceViewModel: UsbDeviceViewModel?
    get() = viewModel

/**
 * The main activity's holder, whose window insets give the screen's safe area; null before the activity
 * published it.
 */
val UsbDeviceViewModel.capture: Connection?
    get() = try {
        device
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

/** The phone screen's density (dpi), which the stream's density is scaled from. */
val MainFragment.screenDensityDpi: Int
    get() = getDisplayDensity()

/** The page's log, as the stream start tags its messages. */
internal val MainFragment.TAG: TelemetryLogger
    get() = logger

/** The device's screen stream; null while the device has no open ELVILIO (OS mode) session. */
val UsbSession.stream: ScreenStream?
    get() = osSession?.stream

/**
 * Whether the current device's session is still active, as of the read: the device is attached and its ELVILIO
 * session open. The stream start reads it once, when it decides whether a stopped stream is kept for resuming.
 */
val UsbDeviceViewModel.sessionActive: StateFlow<Boolean>
    get() = MutableStateFlow(currentDevice?.session?.let { !it.closedFlow.value && it.osSession != null } == true)
