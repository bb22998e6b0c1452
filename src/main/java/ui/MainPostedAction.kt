package ui

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** Work the device screen posts to run after the next layout: kind 0 redraws the title gradient, kind 1 redraws the overlays. */
class MainPostedAction(private val fragment: MainFragment, private val kind: Int) : Runnable {

    override fun run() {
        if (!fragment.isAdded) return
        when (kind) {
            0 -> fragment.updateOpenclawTitleGradient()
            else -> fragment.refreshOverlay()
        }
    }
}
