package app.network

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import app.elvilio.NetworkRouter
import app.telemetry.TelemetryLogger

/**
 * The router's connectivity callback, NetworkChangeCallback's kind 1: the router registers this one while
 * NetworkChangeCallback stays out of the build with its kind 0 (the telemetry network monitor), and
 * NetworkChangeCallback's kind 1 hands its work to [linkChanged].
 */
class RouterNetworkCallback(private val router: NetworkRouter) : ConnectivityManager.NetworkCallback() {
    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        linkChanged(router, network, linkProperties)
    }

    companion object {
        @JvmStatic
        fun linkChanged(router: NetworkRouter, network: Network, linkProperties: LinkProperties) {
            // The active network can differ from the network this callback is about, so both are
            // logged.
            TelemetryLogger.logMessage(NetworkRouter.LOG, "Network callback onLinkPropertiesChanged network=$network " +
                "activeNetwork=${router.connectivityManager.activeNetwork}  dnsServers=${linkProperties.dnsServers}")
            // Runs after logging, on every link property change, including DNS changes.
            router.updateDns()
        }
    }
}
