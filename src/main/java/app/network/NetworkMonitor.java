/*
 * Tracks the device's current network and pushes changes to listeners. The constructor reads an
 * initial value and registers a kind 0 NetworkChangeCallback, which later overwrites
 * currentNetwork and calls notifyListeners on each connect or loss.
 */
package app.network;

import android.net.ConnectivityManager;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
   public static final i3.b_2 NO_NETWORK;
   public static final i3.b_2 UNKNOWN_NETWORK;
   /**
    * Volatile because the network callback writes it while other threads may read it.
    */
   public volatile i3.b_2 currentNetwork = NetworkMonitor.UNKNOWN_NETWORK;
   public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
   public final H3.b_2 statusSource;

   static {
      NO_NETWORK = new i3.b_2(new A7.P_2(i3.c_2.NO_NETWORK_AVAILABLE));
      UNKNOWN_NETWORK = new i3.b_2(new A7.P_2(i3.c_2.TRANSPORT_UNKNOWN));
   }

   public NetworkMonitor(H3.b_2 statusSource, ConnectivityManager connectivityManager) {
      this.statusSource = statusSource;

      try {
         this.currentNetwork = statusSource.o();
      } catch (Exception e) {
         // A failing first read still leaves a usable value instead of aborting construction.
         this.currentNetwork = UNKNOWN_NETWORK;
      }

      try {
         connectivityManager.registerDefaultNetworkCallback(new NetworkChangeCallback(0, this));
      } catch (Exception e) {
         // If registration fails, currentNetwork keeps the value read above and is not refreshed
         // by callbacks.
         Log.w("OpenTelemetryRum", "Failed to register network callbacks. Automatic network monitoring is disabled.", e);
      }
   }

   // Reports the network to every listener that has been started.
   public static void notifyListeners(NetworkMonitor monitor, i3.b_2 network) {
      // Walks a snapshot of the copy-on-write list, so listeners added or removed during delivery
      // do not disturb the loop.
      for (x3.a listener : (CopyOnWriteArrayList<x3.a>) monitor.listeners) {
         if (!listener.b.get()) {
            continue;
         }
         Z3.a context = Z3.a.a();
         K4.e_2 instrumenter = listener.a;
         instrumenter.a(instrumenter.b(context, network), network);
      }
   }
}
