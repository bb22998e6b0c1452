package ui

import android.view.View
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** Clicks on the OpenClaw task overlays of the device screen; kind names the button (see MainFragment.onViewCreated). */
class OverlayClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val client = fragment.webChatClient
        when (kind) {
            0 -> fragment.showOverlay(PanelStatus.END_PROMPT)
            1, 2 -> {
                fragment.backdropAttached = true
                fragment.showOverlay(PanelStatus.PANEL)
            }
            3 -> {
                if (client.state.value.taskPaused) {
                    fragment.restoreFromGateway()
                } else {
                    fragment.showOverlay(PanelStatus.TASK_RUNNING_STATUS)
                }
            }
            4 -> {
                fragment.backdropAttached = false
                fragment.showOverlay(PanelStatus.MINIMIZED)
                if (client.state.value.taskPaused) fragment.startTakeoverCheck()
            }
            5 -> {
                fragment.backdropAttached = !fragment.backdropAttached
                fragment.renderOverlay(client.state.value)
            }
            6 -> {
                client.pauseTask()
                fragment.backdropAttached = false
                fragment.showOverlay(PanelStatus.MINIMIZED)
                fragment.startTakeoverCheck()
            }
            7, 9 -> fragment.restoreFromGateway()
            8, 10 -> fragment.showOverlay(PanelStatus.END_PROMPT)
            11 -> {
                if (client.sendCommand("gui:cancel")) {
                    client.clearTask()
                }
                fragment.resetOverlay()
            }
            12 -> fragment.minimizeIfPaused()
        }
    }
}
