// Part of the stand-in ELVILIO device (stubs.elvilio): its plugclawService and the PlugClaw agent it runs. Method 1
// of the service takes the phone's gateway callbacks (null: none). Once the phone has registered them, the agent
// is up: its gateway (stubs.plugclaw.PlugClawGateway, on this machine's loopback) serves the device's UI port and
// gateway port, whose connections the device's IP stack carries to it, and the device tells the phone: gateway
// ready (callback 5, its port), UI ready (callback 1, its port and the API key) and logged in (callback 3).
package stubs.elvilio

import stubs.plugclaw.PlugClawGateway

class DevicePlugClaw(private val device: ElviLioDevice) {
    /** The API key the agent hands the phone with its UI port. */
    val apiKey = "pc-" + java.util.UUID.randomUUID().toString().replace("-", "")
    /** The phone's registered callbacks (their handle), and how many times it registered or cleared them. */
    @Volatile var callbacks: Long? = null
    @Volatile var registrations = 0
    @Volatile var gateway: PlugClawGateway? = null

    /** The service's method 1. The calls to the phone wait for its answers, so they go from a thread of their own. */
    fun registerCallback(handle: Long?) {
        registrations++
        callbacks = handle
        if (handle == null) return
        start()
        Thread({
            device.services.callPhone(handle, 5, GATEWAY_PORT)
            device.services.callPhone(handle, 1, UI_PORT, apiKey)
            device.services.callPhone(handle, 3)
        }, "PlugClaw ready").start()
    }

    @Synchronized
    private fun start(): PlugClawGateway = gateway ?: PlugClawGateway(apiKey).also { agent ->
        gateway = agent
        device.ip.listen(UI_PORT) { flows.add(it); DeviceIp.relay(it, agent.port) }
        device.ip.listen(GATEWAY_PORT) { flows.add(it); DeviceIp.relay(it, agent.port) }
    }

    /** The phone's connections to the agent, which its restart drops. */
    private val flows = java.util.concurrent.CopyOnWriteArrayList<stubs.nat.TcpFlow>()

    /** The agent restarts: every connection to it is reset, and its gateway forgets its sockets. */
    fun restart() {
        for (flow in flows) flow.abort()
        flows.clear()
        gateway?.dropConnections()
    }

    companion object {
        /** The device's ports of the agent's gateway and UI (the gateway's usual port, and the next). */
        const val GATEWAY_PORT = 18789
        const val UI_PORT = 18790
    }
}
