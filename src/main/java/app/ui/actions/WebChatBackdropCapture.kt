/*
 * Polls every 250 ms while the activity has a render pending, and on API 31 or later asks
 * PixelCopy for the part of the preview surface that lies behind the footer panel. That region is
 * the footer's on-screen bounds made relative to the surface, widened by the blur radius on each
 * side and clamped to the surface size. The webViewReady flag serves as an in-flight guard. It is
 * set before each copy request, and in this loop only a failed request clears it, so no new
 * capture starts while it stays true.
 */
package app.ui.actions

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import kotlinx.coroutines.delay

suspend fun webChatBackdropCapture(activity: WebChatActivity): Unit {
    while (activity.renderPending) {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 31 the loop only waits and never captures.
        if (sdkInt >= 31) {
            if (!activity.webViewReady) {
                val footerRect = Rect()
                val surfaceRect = Rect()
                // getGlobalVisibleRect returns false when the view has no visible area, which
                // skips the capture on this tick.
                val footerVisible = activity.binding.footerPanel.getGlobalVisibleRect(footerRect)
                if (footerVisible) {
                    val surfaceVisible = activity.binding.previewSurface.getGlobalVisibleRect(surfaceRect)
                    if (surfaceVisible) {
                        val blurRadius = activity.resources.getDimensionPixelSize(2131165356)
                        
                        // Footer bounds relative to the preview surface, padded and clamped to the surface
                        val relativeLeft = footerRect.left - surfaceRect.left
                        val relativeTop = footerRect.top - surfaceRect.top
                        val relativeRight = footerRect.right - surfaceRect.left
                        val relativeBottom = footerRect.bottom - surfaceRect.top
                        
                        val src = Rect(relativeLeft, relativeTop, relativeRight, relativeBottom)
                        
                        // Example: footer on screen at (0,1800)-(1080,2000), surface at (0,200),
                        // radius 24. Then src is (0,1600)-(1080,1800) and the widened rect is
                        // (-24,1576)-(1104,1824).
                        val destLeft = src.left - blurRadius
                        val destTop = src.top - blurRadius
                        val destRight = src.right + blurRadius
                        val destBottom = src.bottom + blurRadius
                        
                        // Clamping keeps the rect inside the surface. With a 1080x1700 surface the
                        // example becomes (0,1576)-(1080,1700).
                        val srcX = if (destLeft < 0) 0 else destLeft
                        val srcY = if (destTop < 0) 0 else destTop
                        val srcRight = if (destRight > activity.binding.previewSurface.width) activity.binding.previewSurface.width else destRight
                        val srcBottom = if (destBottom > activity.binding.previewSurface.height) activity.binding.previewSurface.height else destBottom
                        
                        val captureRect = Rect(srcX, srcY, srcRight, srcBottom)
                        val width = captureRect.width()
                        val height = captureRect.height()
                        
                        // If the footer lies outside the surface, clamping can leave an empty or
                        // inverted rect, and that tick is skipped.
                        if (width > 0 && height > 0) {
                            val bitmap = Bitmap.createBitmap(captureRect.width(), captureRect.height(), Bitmap.Config.ARGB_8888)
                            // The flag is set before the request, so later ticks do not start a
                            // second copy while this one is pending.
                            activity.webViewReady = true
                            try {
                                val surface = activity.binding.previewSurface
                                val listener = BlurCopyListener(activity, bitmap)
                                val looper = Looper.getMainLooper()
                                val handler = Handler(looper)
                                // A main-looper handler makes the listener run on the main thread,
                                // and the listener is handed the bitmap being filled.
                                PixelCopy.request(surface, captureRect, bitmap, listener, handler)
                            } catch (e: RuntimeException) {
                                // When the request throws, the flag is cleared so a later tick
                                // retries, the unused bitmap is recycled and the exception is
                                // logged.
                                activity.webViewReady = false
                                bitmap.recycle()
                                TelemetryLogger.logEventWithCause(
                                    WebChatActivity.logger,
                                    "Unable to capture WebChat preview backdrop",
                                    e,
                                    4
                                )
                            }
                        }
                    }
                }
            }
        }
        // The delay runs on every pass, skipped ones included, so checks happen at most about four
        // times a second.
        delay(250L)
    }
}
