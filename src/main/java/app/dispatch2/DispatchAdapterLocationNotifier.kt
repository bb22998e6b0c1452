package app.dispatch2

import android.location.Location
import com.google.android.gms.location.LocationResult
import P2.f9

/**
 * Play services' listener notifier (ListenerHolder.Notifier), which R8 merged into DispatchAdapter, moved out
 * of it as it stood. Its kind 1 carries the app's Fused location callback inlined (the last location of a
 * LocationResult goes to GnssManager.deliverLocation with "Fused"); GnssManager now reads LocationManager
 * only, so no app code reaches this. It names scrambled Play services classes and stays out of the build
 * (build/not-compiling.txt).
 */
internal class DispatchAdapterLocationNotifier(val kind: Int, var target: Any?) : X0.h_2 {

    override fun m(listener: f9) {
        when (kind) {
            1 -> {
                val result = target as LocationResult
                val locations = result.locations
                val size = locations.size
                // Only the newest, last location is reported; an empty result reports nothing.
                val location: Location? = if (size == 0) null else locations[size - 1]
                if (location != null) {
                    (listener.a as P2.O_2).W0(location, "Fused")
                }
            }
            else -> {
                val c1 = (target as j1.g_2).c
                // g is cleared and c read under c1's monitor, while the callback runs outside it.
                val c2 = synchronized(c1) {
                    c1.g = false
                    (c1.h as X0.i_2).c as X0.g_2?
                }
                if (c2 != null) {
                    (c1.i as j1.a).b(c2, 2441)
                }
            }
        }
    }
}
