package repository

/** One snapshot of a device's OpenClaw session: whether it is active, its UI and gateway ports, API key, web/WebSocket URLs and last error. */
data class SessionStatus(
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
)
