/*
 * Collects flow values for the chat screen, with the meaning of each value chosen by kind. Kind 0
 * watches the USB session: null resets the desktop bridge and closes the activity, and non-null
 * refreshes the chat and render state. Kinds 1 to 3 cast the value and pass it to the activity.
 * Any other kind treats the value as the video Size and resizes the preview surface to fit its
 * container. A value of the wrong type for its kind makes the cast throw.
 */
package app.ui.actions

import android.util.Size
import android.view.Gravity
import android.widget.FrameLayout
import app.device2.SessionState
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.min

internal class WebChatStateCollector(
    private val activity: WebChatActivity,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // After this cast, value is a UsbDeviceSession?, and null means the device was
                // detached.
                value as UsbDeviceSession?
                if (value == null) {
                    WebChatActivity.logger.logEvent("Close PlugClaw chat because the USB device was removed")
                    val bridge = activity.desktopBridge
                    DesktopBridge.logger.logEvent("Reset PlugClaw task state because the USB device was removed")
                    // The bridge is cleared and reset before finish(), so its task state does not
                    // outlive the screen.
                    bridge.clear()
                    bridge.reset()
                    activity.finish()
                } else {
                    activity.refreshChatState()
                    activity.publishRenderState()
                }
                return
            }

            1 -> {
                activity.applyWebState(value as WebState)
                return
            }

            2 -> {
                activity.userInfo = value as SessionState?
                activity.updateStatusBanner()
                return
            }

            3 -> {
                activity.renderWebTarget(value as WebTarget?)
                return
            }

            else -> {
                val size = value as Size
                val width = size.width
                val height = size.height
                val containerWidth = activity.binding.previewContainer.width
                val containerHeight = activity.binding.previewContainer.height
                // The resize is skipped while the container is not laid out yet or the video size
                // is zero, which also keeps the divisions below away from zero.
                if (width > 0 && height > 0 && containerWidth > 0 && containerHeight > 0) {
                    // Fit the video into the container while keeping its aspect ratio
                    val videoWidth = width.toFloat()
                    val videoHeight = height.toFloat()
                    // The smaller ratio makes the video fit on both axes. For a 1920x1080 video in
                    // a 1000x800 container, the scale is min(0.5208, 0.7407) = 0.5208, which gives
                    // a 1000x562 surface.
                    val scale = min(containerWidth / videoWidth, containerHeight / videoHeight)
                    var surfaceWidth = (videoWidth * scale).toInt()
                    // toInt() truncates, so a very thin aspect ratio can give 0, and the value is
                    // clamped to 1.
                    if (surfaceWidth < 1) {
                        surfaceWidth = 1
                    }
                    var surfaceHeight = (videoHeight * scale).toInt()
                    if (surfaceHeight < 1) {
                        surfaceHeight = 1
                    }
                    val view = activity.binding.previewSurface
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.width = surfaceWidth
                    params.height = surfaceHeight
                    // Centering puts equal bars on the sides of the axis that does not fill the
                    // container.
                    params.gravity = Gravity.CENTER
                    // The params are assigned back so that the view lays itself out again with the
                    // new size.
                    view.layoutParams = params
                    WebChatActivity.logger.logEvent(
                        "Resize PlugClaw system preview: video=" + width + "x" + height +
                            " surface=" + surfaceWidth + "x" + surfaceHeight +
                            " container=" + containerWidth + "x" + containerHeight
                    )
                }
                return
            }
        }
    }
}
