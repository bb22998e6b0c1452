/*
 * Handles the result of an asynchronous PixelCopy of the area behind the panel. On failure it
 * frees the bitmap, resets the fragment's backdrop and logs the result code with the surface and
 * source sizes. A result is dropped if it arrives after the fragment stops being ready, the panel
 * is no longer shown, or a newer request id has been issued. Otherwise the bitmap becomes the
 * fragment's backdrop, and the status icon view is moved over the target area and shown blurred.
 */
package app.auth2

import com.fennetix.elvilio.client.app.R

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.PixelCopy
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import ui.PanelStatus

/**
 * 背景复制监听器
 *
 * - PixelCopy 成功且面板仍处于显示状态、请求未过期时，用复制的位图更新模糊背景视图
 * - 失败时回收位图、重置背景并记录日志；请求已过期时仅回收位图
 */
internal class BackdropCopyListener(
    private val fragment: MainFragment,
    private val bitmap: Bitmap,
    private val sourceRect: Rect,
    private val requestId: Int,
    private val targetRect: Rect,
    private val windowRect: Rect
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        // Cleared first on every path, so a new copy can start even when this one fails or is
        // stale.
        fragment.backdropInProgress = false
        if (result != PixelCopy.SUCCESS) {
            bitmap.recycle()
            fragment.resetBackdrop()
            fragment.createLogger().logEventWithCause(
                "OpenClaw backdrop PixelCopy failed: result=" + result +
                    " surface=" + fragment.binding.overlayView.width + "x" + fragment.binding.overlayView.height +
                    " source=" + sourceRect.width() + "x" + sourceRect.height())
            return
        }
        if (!fragment.isReady() || fragment.panelStatus != PanelStatus.PANEL ||
            requestId != fragment.currentRequestId) {
            bitmap.recycle()
            return
        }

        fragment.binding.statusIcon.setImageBitmap(null)
        // The old backdrop moves to previousBitmap instead of being recycled here, and the view
        // was cleared first so it no longer draws it.
        fragment.previousBitmap = fragment.backdropBitmap
        fragment.backdropBitmap = bitmap

        val statusIconView = fragment.binding.statusIcon
        val params = statusIconView.layoutParams as ConstraintLayout.LayoutParams
        params.width = targetRect.width()
        params.height = targetRect.height()
        // Margins are relative to the window: a target at left 120 in a window starting at left 20
        // gives a left margin of 100.
        params.leftMargin = targetRect.left - windowRect.left
        params.topMargin = targetRect.top - windowRect.top
        statusIconView.layoutParams = params
        statusIconView.setImageBitmap(bitmap)

        val blurRadius = statusIconView.resources.getDimension(R.dimen.panel_background_blur_radius)
        statusIconView.setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP))
        statusIconView.visibility = View.VISIBLE
    }
}
