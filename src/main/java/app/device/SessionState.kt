package app.device

/**
 * One snapshot of a device's PlugClaw (OpenClaw) session: whether it is active, its UI and gateway ports (the
 * device's and the phone's they are forwarded to), API key, web and WebSocket URLs, last error, whether the user is
 * logged in to PlugClaw, and whether the phone is still registering its callbacks with the device.
 */
data class SessionState(
    val active: Boolean = false,
    val uiReady: Boolean = false,
    val port: Int? = null,
    val mappedPort: Int? = null,
    val gatewayReady: Boolean = false,
    val gatewayPort: Int? = null,
    val gatewayMappedPort: Int? = null,
    val apiKey: String? = null,
    val lastError: String? = null,
    val webUrl: String? = null,
    val wsUrl: String? = null,
    val loggedIn: Boolean = false,
    val loading: Boolean = false,
) {
    /** The last error under the name the callback registration gives it. */
    fun copy(error: String?): SessionState = copy(lastError = error)

    companion object {
        /**
         * The PlugClaw callbacks' copy (PlugClawGatewayCallback): the values in their order, and a mask whose bit
         * k + 1 keeps [state]'s own value of the k-th one instead (bit 0 would stand for [active], which these
         * copies leave as it is). Read from the callbacks' updates: each mask leaves exactly the values the update
         * is about (the UI's, the gateway's, the login flag) to be set.
         */
        @JvmStatic
        fun copy(
            state: SessionState, uiReady: Boolean, port: Int?, mappedPort: Int?, gatewayReady: Boolean,
            gatewayPort: Int?, gatewayMappedPort: Int?, apiKey: String?, webUrl: String?, wsUrl: String?,
            loggedIn: Boolean, lastError: String?, mask: Int,
        ): SessionState {
            fun keep(index: Int) = mask and (1 shl (index + 1)) != 0
            return state.copy(
                uiReady = if (keep(0)) state.uiReady else uiReady,
                port = if (keep(1)) state.port else port,
                mappedPort = if (keep(2)) state.mappedPort else mappedPort,
                gatewayReady = if (keep(3)) state.gatewayReady else gatewayReady,
                gatewayPort = if (keep(4)) state.gatewayPort else gatewayPort,
                gatewayMappedPort = if (keep(5)) state.gatewayMappedPort else gatewayMappedPort,
                apiKey = if (keep(6)) state.apiKey else apiKey,
                webUrl = if (keep(7)) state.webUrl else webUrl,
                wsUrl = if (keep(8)) state.wsUrl else wsUrl,
                loggedIn = if (keep(9)) state.loggedIn else loggedIn,
                lastError = if (keep(10)) state.lastError else lastError,
            )
        }
    }
}
