package app.elvilio

import app.nat.NatGateway
import app.telemetry.TelemetryLogger

/**
 * Forwards of the device's TCP ports (guest ports) to ports of this phone (host ports) through the router's NAT,
 * as the PlugClaw UI and gateway use them.
 */
class PortForwarding(private val nat: NatGateway) {

    /**
     * Forwards [guestPort] to [requestedHostPort] (0: any free port), listening on every interface of the phone or on
     * loopback only; returns the host port taken.
     */
    fun addHostForward(guestPort: Int, requestedHostPort: Int, listenOnAllInterfaces: Boolean): Int =
        nat.addForward(guestPort, requestedHostPort, listenOnAllInterfaces)

    /** True while [hostPort] is forwarded. */
    fun hasHostForward(hostPort: Int, listenOnAllInterfaces: Boolean): Boolean =
        nat.hasHostForward(hostPort, listenOnAllInterfaces)

    companion object {
        @JvmField
        val TAG = TelemetryLogger("PortForwarding")
    }
}
