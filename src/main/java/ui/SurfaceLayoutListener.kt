package ui

import android.os.Build
import android.view.SurfaceView
import android.view.View
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** Keeps the OpenClaw overlays lined up with the device surface whenever the surface is laid out anew. */
class SurfaceLayoutListener(private val fragment: MainFragment, private val surface: SurfaceView) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) return
        if (surface.width <= 0 || surface.height <= 0) return
        fragment.clearOverlayMargins()
        if (fragment.overlayStatus == PanelStatus.PANEL && Build.VERSION.SDK_INT < 31) {
            fragment.captureBackdropSize()
        }
    }
}
