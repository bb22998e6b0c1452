package ui

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** While the task panel is shown (API 31+), copies the device surface behind it every 180 ms and shows it blurred as the panel's backdrop. */
class BackdropCaptureTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    private val handler = Handler(Looper.getMainLooper())

    override suspend fun invoke(scope: CoroutineScope) {
        while (fragment.overlayStatus == PanelStatus.PANEL && Build.VERSION.SDK_INT >= 31) {
            val version = fragment.backdropVersion
            val binding = fragment.binding
            val panelBounds = Rect()
            val surfaceBounds = Rect()
            val rootBounds = Rect()
            if (!binding.openclawPanel.getGlobalVisibleRect(panelBounds) ||
                !binding.plugosView.getGlobalVisibleRect(surfaceBounds) ||
                !binding.root.getGlobalVisibleRect(rootBounds)
            ) {
                delay(180L)
                continue
            }
            val copyBounds = Rect(
                (panelBounds.left - surfaceBounds.left).coerceAtLeast(0),
                (panelBounds.top - surfaceBounds.top).coerceAtLeast(0),
                (panelBounds.right - surfaceBounds.left).coerceAtMost(binding.plugosView.width),
                (panelBounds.bottom - surfaceBounds.top).coerceAtMost(binding.plugosView.height),
            )
            if (copyBounds.width() <= 0 || copyBounds.height() <= 0) {
                delay(180L)
                continue
            }
            val bitmap = Bitmap.createBitmap(copyBounds.width(), copyBounds.height(), Bitmap.Config.ARGB_8888)
            val result = try {
                suspendCancellableCoroutine { continuation ->
                    PixelCopy.request(binding.plugosView, copyBounds, bitmap, { continuation.resume(it) }, handler)
                }
            } catch (e: IllegalArgumentException) {
                fragment.logger.logWarning("Unable to capture OpenClaw backdrop", e)
                PixelCopy.ERROR_UNKNOWN
            }
            if (result != PixelCopy.SUCCESS || version != fragment.backdropVersion ||
                fragment.overlayStatus != PanelStatus.PANEL || !fragment.isAdded
            ) {
                bitmap.recycle()
                delay(180L)
                continue
            }
            val image = binding.backdropImage
            image.setImageBitmap(null)
            fragment.previousBackdropBitmap?.recycle()
            fragment.previousBackdropBitmap = fragment.backdropBitmap
            fragment.backdropBitmap = bitmap
            image.layoutParams = (image.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = panelBounds.width()
                height = panelBounds.height()
                leftMargin = panelBounds.left - rootBounds.left
                topMargin = panelBounds.top - rootBounds.top
            }
            image.setImageBitmap(bitmap)
            val radius = image.resources.getDimension(R.dimen.panel_background_blur_radius)
            image.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP))
            image.visibility = View.VISIBLE
            fragment.backdropReady = true
            delay(180L)
        }
    }
}
