package ui

import android.os.Build
import android.view.View
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** Layout changes on the device screen: kind 0 the root (overlays follow the surface), kind 1 the panel title (gradient follows its width). */
class MainLayoutChangeListener(private val kind: Int, private val fragment: MainFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return
                fragment.overlayHeightChanged = bottom - top != oldBottom - oldTop
                fragment.clearOverlayMargins()
                if (fragment.overlayStatus == PanelStatus.PANEL && Build.VERSION.SDK_INT < 31) {
                    fragment.captureBackdropSize()
                }
            }
            else -> {
                if (right - left != oldRight - oldLeft) fragment.updateOpenclawTitleGradient()
            }
        }
    }
}
