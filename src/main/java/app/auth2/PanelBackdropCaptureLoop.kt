/*
 * While the panel status stays PANEL, this loop runs every 180 ms and uses PixelCopy to copy the
 * surface region under the footer panel into a reused bitmap. backdropCopyPending is set before
 * each request and stops new requests while one is pending.
 */
package app.auth2

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.view.PixelCopy
import android.view.SurfaceView
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.delay

// While the panel is shown, periodically copies the part of the surface that lies behind it.
internal suspend fun panelBackdropCaptureLoop(fragment: MainFragment) {
    while (fragment.panelStatus == PanelStatus.PANEL) {
        // Taken before the checks and passed to the listener along with the copy.
        val generation = fragment.backdropGeneration
        // Skips the round when q() is false, the panel has left PANEL, the API level is below 31,
        // the generation changed, or a copy is pending.
        if (
            !fragment.q() ||
            fragment.panelStatus != PanelStatus.PANEL ||
            Build.VERSION.SDK_INT < 31 ||
            generation != fragment.backdropGeneration ||
            fragment.backdropCopyPending
        ) {
            delay(180L)
            continue
        }
        val panelBounds = Rect()
        val surfaceBounds = Rect()
        val rootBounds = Rect()
        val binding = fragment.binding
        if (
            !binding.footerPanel.getGlobalVisibleRect(panelBounds) ||
            !binding.overlayView.getGlobalVisibleRect(surfaceBounds) ||
            !binding.rootLayout.getGlobalVisibleRect(rootBounds)
        ) {
            delay(180L)
            continue
        }

        // Panel bounds relative to the surface, clipped to the surface size.
        val copyBounds = Rect(
            (panelBounds.left - surfaceBounds.left).coerceAtLeast(0),
            (panelBounds.top - surfaceBounds.top).coerceAtLeast(0),
            (panelBounds.right - surfaceBounds.left).coerceAtMost(binding.overlayView.width),
            (panelBounds.bottom - surfaceBounds.top).coerceAtMost(binding.overlayView.height),
        )
        // For example, a panel right edge of 30 with a surface left edge of 40 gives right -10, an
        // empty rect that is skipped.
        if (copyBounds.width() <= 0 || copyBounds.height() <= 0) {
            delay(180L)
            continue
        }

        // Reuses the cached bitmap only if it is not recycled and has the exact copy size;
        // otherwise it recycles it and allocates a new one.
        val backdropBitmap = fragment.cachedBackdropBitmap.let { bitmap ->
            if (bitmap == null || bitmap.isRecycled || bitmap.getWidth() != copyBounds.width() || bitmap.getHeight() != copyBounds.height()) {
                bitmap?.recycle()
                Bitmap.createBitmap(copyBounds.width(), copyBounds.height(), Bitmap.Config.ARGB_8888)
            } else {
                bitmap
            }
        }
        // The cache stays empty while the bitmap is lent to the request.
        fragment.cachedBackdropBitmap = null
        fragment.backdropCopyPending = true
        try {
            PixelCopy.request(
                binding.overlayView as SurfaceView,
                copyBounds,
                backdropBitmap,
                BackdropCopyListener(fragment, backdropBitmap, copyBounds, generation, panelBounds, rootBounds),
                fragment.pixelCopyHandler,
            )
        } catch (cause: RuntimeException) {
            // A failed request clears the pending flag and frees the bitmap, so the next round can
            // try again.
            fragment.backdropCopyPending = false
            backdropBitmap.recycle()
            TelemetryLogger.logEventWithCause(fragment.T(), "Unable to capture OpenClaw backdrop", cause, 4)
        }
        delay(180L)
    }
}
