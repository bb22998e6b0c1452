package app.device

import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import java.util.WeakHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import repository.SessionStatus
import app.elvilio.GatewayCallbacks
import app.elvilio.IPlugclawService
import app.elvilio.NetworkRouter
import app.elvilio.PlugClawGatewayCallback
import app.elvilio.SuspendBody
import app.state.StateFlowHolder
import java.net.URLEncoder
import kotlinx.coroutines.launch

/**
 * The PlugClaw session of one booted device (one per ELVILIO session, made on first use): the state the
 * device's plugclawService callbacks publish (UI and gateway ports, API key, page and socket URLs, login,
 * last error), which the web chat follows.
 */
class DeviceRepository(@JvmField val session: ElviLioSession) {

    /** The session's PlugClaw state; its callbacks update it (the Java ones by compare-and-set through the holder). */
    @JvmField
    val state: StateFlowHolder<SessionStatus> = StateFlowHolder(MutableStateFlow(SessionStatus(loading = true)))

    /** Set once the ELVILIO session closed; later callbacks are ignored. */
    @Volatile
    @JvmField
    var closed: Boolean = false

    /** The phone-side ports the device's UI and gateway ports are forwarded to; 0 while none is. */
    @JvmField var uiHostPort: Int = 0
    @JvmField var gatewayHostPort: Int = 0

    /** The session's router, whose NAT forwards the device's PlugClaw ports to this phone. */
    @JvmField
    val connection: NetworkRouter = session.router

    /** The device's plugclawService once the callbacks are registered with it; null before. */
    @Volatile
    @JvmField
    var service: IPlugclawService? = null

    /** The callbacks the device's plugclawService calls (UI and gateway ready or stopped, login, logout). */
    @JvmField
    val callback: GatewayCallbacks = PlugClawGatewayCallback(this)

    /** The registration (SuspendBody 7) retries until it succeeds or this is set: the session closed. */
    val flag: Boolean get() = closed

    init {
        // Registers the callbacks with the device, retrying every second; the state shows loading until then.
        session.scope.launch { SuspendBody(this@DeviceRepository, null, 7).invoke(this) }
    }

    /** The state as the web chat reads it: its target (URLs and key) and its status banner. */
    val sessionState: StateFlow<SessionStatus> get() = state.asStateFlow()
    val sessionHolder: StateFlow<SessionStatus> get() = state.asStateFlow()

    /** The PlugClaw UI is coming up: the session counts as active. */
    fun startUi() {
        state.update { it.copy(active = true) }
    }

    /** The PlugClaw UI stopped: its ports, key and URLs are dropped. */
    fun stopUi() {
        uiHostPort = 0
        state.update { it.copy(uiReady = false, port = null, mappedPort = null, apiKey = null, webUrl = null, wsUrl = null) }
    }

    /** The gateway is coming up. */
    fun startGateway() {
        state.update { it.copy(active = true) }
    }

    /** The gateway stopped: its ports are dropped. */
    fun stopGateway() {
        gatewayHostPort = 0
        state.update { it.copy(gatewayReady = false, gatewayPort = null, gatewayMappedPort = null) }
    }

    /** The ELVILIO session closed: the state goes back to inactive and later callbacks are ignored. */
    fun close() {
        closed = true
        // The device drops the callbacks (SuspendBody 4: registering null), if it is still there to be told.
        service?.let { registered -> session.scope.launch { SuspendBody(registered, null, 4).invoke(this) } }
        service = null
        uiHostPort = 0
        gatewayHostPort = 0
        state.value = SessionStatus()
        synchronized(repositories) { repositories.remove(session) }
    }

    companion object {
        @JvmField
        val TAG = TelemetryLogger("PlugClawRepository")

        /** The PlugClaw UI page on the phone's forwarded [port], with the API key it asks for (URL-encoded). */
        @JvmStatic
        fun buildUiUrl(port: Int, apiKey: String): String =
            "http://127.0.0.1:$port/?token=" + URLEncoder.encode(apiKey, "UTF-8")

        private val repositories = WeakHashMap<ElviLioSession, DeviceRepository>()

        /** The PlugClaw repository of [session], made on first use. */
        @JvmStatic
        fun of(session: ElviLioSession): DeviceRepository =
            synchronized(repositories) { repositories.getOrPut(session) { DeviceRepository(session) } }
    }
}
