package app.overlay2

import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/**
 * The device screen's OpenClaw overlays' side of the PlugClaw gateway: it drives the process's gateway client
 * ([MainFragment.webChatClient]) for the screen.
 */
class OverlayController(private val fragment: MainFragment) {

    private val client get() = fragment.webChatClient

    /**
     * Connects the gateway client to the device's gateway at [wsUrl] with [apiKey]. With [forceReconnect] any
     * socket still open is closed first, so the client authenticates on a fresh socket: the client sends its auth
     * only once it counts its page as loaded (the close cleared that), which the overlay, with no page, passes.
     */
    fun connect(wsUrl: String, apiKey: String, forceReconnect: Boolean = false) {
        if (forceReconnect) client.disconnect()
        client.connect(wsUrl, apiKey, forceReconnect)
    }

    /** Closes the gateway socket and forgets its target; no reconnect follows. */
    fun disconnect() = client.disconnect()

    /** Forgets the task the gateway reported (running, paused, its id and action). */
    fun resetStatus() = client.clearTask()

    companion object {
        @JvmField
        val TAG = TelemetryLogger("OverlayController")
    }
}
