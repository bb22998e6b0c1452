/*
 * Routes Android default-network and link-change events to one of two owners, chosen by kind. With
 * kind 0 the target is a NetworkMonitor, whose current network is refreshed and broadcast on
 * connect or loss. With kind 1 the target is a NetworkRouter, which gets a log line and a DNS
 * refresh when link properties change. Any event not handled for the given kind falls through to
 * the platform's default callback, so one class serves both owners.
 */
package app.network;

import app.elvilio.NetworkRouter;

import app.telemetry.TelemetryLogger;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.util.Log;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
   /**
    * Picks the handling branch and fixes the runtime type target must have; a mismatched pair
    * throws ClassCastException at the first handled event.
    */
   public final int kind;
   public final Object target;

   public NetworkChangeCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onAvailable(Network network) {
      switch (this.kind) {
         case 0: {
            NetworkMonitor monitor = (NetworkMonitor) this.target;
            try {
               // Re-reads the status on every connect; if that read throws, the monitor falls back
               // to UNKNOWN_NETWORK rather than keeping a stale value.
               monitor.currentNetwork = monitor.statusSource.o();
            } catch (Exception e) {
               monitor.currentNetwork = NetworkMonitor.UNKNOWN_NETWORK;
            }
            i3.b_2 current = monitor.currentNetwork;
            Log.d("OpenTelemetryRum", "  onAvailable: currentNetwork=" + current);
            NetworkMonitor.notifyListeners(monitor, current);
            return;
         }
         default:
            super.onAvailable(network);
            return;
      }
   }

   @Override
   public void onLost(Network network) {
      switch (this.kind) {
         case 0: {
            // Loss is not queried: the fixed NO_NETWORK value is stored and broadcast directly.
            i3.b_2 noNetwork = NetworkMonitor.NO_NETWORK;
            ((NetworkMonitor) this.target).currentNetwork = noNetwork;
            Log.d("OpenTelemetryRum", "  onLost: currentNetwork=" + noNetwork);
            NetworkMonitor.notifyListeners((NetworkMonitor) this.target, noNetwork);
            return;
         }
         default:
            super.onLost(network);
            return;
      }
   }

   @Override
   public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
      switch (this.kind) {
         case 1: {
            super.onLinkPropertiesChanged(network, linkProperties);
            String networkText = String.valueOf(network);
            NetworkRouter router = (NetworkRouter) this.target;
            String message = "Network callback onLinkPropertiesChanged network=" + networkText + " activeNetwork="
                  + router.connectivityManager.getActiveNetwork() + "  dnsServers=" + linkProperties.getDnsServers();
            TelemetryLogger.logMessage(NetworkRouter.LOG, message);
            // Runs after logging, so the log shows the DNS list that triggered the refresh.
            router.updateDnsServer();
            return;
         }
         default:
            super.onLinkPropertiesChanged(network, linkProperties);
            return;
      }
   }
}
