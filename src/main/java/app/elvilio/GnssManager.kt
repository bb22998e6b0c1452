package app.elvilio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.telemetry.TelemetryLogger
import app.theme.ThemeAttributes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.suspendCoroutine

/**
 * The phone's location for the booted device. It hands itself to the device's gnssService as the device's
 * IGeoCtrl; through it the device starts (any command but 0) and stops (0) this phone's location updates,
 * which go to the gnssService as GeoData (LocationForwarder). Only LocationManager is used: the Fused
 * provider's path (FusedTimeoutCoroutine, GnssServiceConnector) needs Play services, which are not here.
 */
class GnssManager(
    @JvmField val context: Context,
    @JvmField val binderClient: VBinderClient,
    @JvmField val scope: CoroutineScope,
) : GeoCtrl, LocationListener {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Volatile
    @JvmField
    var locationUpdatesActive = false

    /**
     * The Fused provider's path (Play services; GnssServiceConnector, FusedTimeoutCoroutine): its client once that
     * path is taken, the callback its fixes come through, the job watching for its first fix (10 s, then
     * LocationManager takes over) and whether location may be read for it.
     */
    @Volatile
    @JvmField
    var fusedClient: com.google.android.gms.location.FusedLocationProviderClient? = null

    @JvmField
    val fusedCallback = object : com.google.android.gms.location.LocationCallback() {
        override fun onLocationResult(result: com.google.android.gms.location.LocationResult) {
            result.lastLocation?.let { deliverLocation(it, "Fused") }
        }
    }

    @Volatile
    @JvmField
    var locationJob: kotlinx.coroutines.Job? = null

    @Volatile
    @JvmField
    var permissionsGranted = false

    /**
     * The holder of the device model (an ObjectHolder), through which the location permission is asked for
     * (ElviLioTask kind 22, from startLocationUpdates); the session sets it when it has one.
     */
    @Volatile
    @JvmField
    var holder: Any? = null

    /** The device's gnssService once registered with; holding it keeps its handle on the device. */
    @Volatile
    private var gnssService: GnssServiceInterface? = null

    init {
        scope.launch { connect() }
    }

    /** Registers this manager with the device's gnssService (its method 1); a failure is only logged. */
    private suspend fun connect() {
        try {
            val gnss = binderClient.getServiceManager().getService("gnssService") as GnssServiceInterface
            gnss.invoke(1, arrayOf<Any?>(this))
            gnssService = gnss
        } catch (e: Exception) {
            TelemetryLogger.logErrorWithCause(LOG, "Failed to connect to plugOS gnss service", e, 4)
        }
    }

    override fun getName(): String = "com.fennetix.elvilio.gnss.IGeoCtrl"

    override fun getCode(): Int = 1

    /** The device's calls by method code, routed as for every IGeoCtrl (1 execute, 2 getStatus). */
    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? =
        suspendCoroutineUninterceptedOrReturn { ThemeAttributes.dispatch(this, code, args, it) }

    override suspend fun execute(callerId: Int): Any? {
        if (callerId == 0) stopUpdates() else startLocationUpdates(this)
        return Unit
    }

    override suspend fun getStatus(): Any? {
        TelemetryLogger.logEvent(LOG, "Location updates active: $locationUpdatesActive")
        return Unit
    }

    /** Whether this phone's location may be read (fine or coarse). */
    fun hasLocationPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks LocationManager for updates from its GPS and network providers, when location may be read. */
    fun startLocationManagerUpdates() {
        if (!hasLocationPermission()) {
            TelemetryLogger.logWarning(LOG, "No location permission, location updates not started")
            return
        }
        val providers = locationManager.allProviders
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (provider in providers) {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper())
            }
        }
        locationUpdatesActive = true
    }

    fun stopUpdates() {
        locationManager.removeUpdates(this)
        locationUpdatesActive = false
    }

    override fun onLocationChanged(location: Location) {
        deliverLocation(location, "LocationManager")
    }

    /** Sends [location] to the device's gnssService, off the calling thread. */
    fun deliverLocation(location: Location, provider: String) {
        scope.launch(Dispatchers.IO) { LocationForwarder(provider, location, this@GnssManager).invoke(this) }
    }

    companion object {
        @JvmField
        val LOG = TelemetryLogger("GnssManager")

        /**
         * Starts this phone's location updates for the device, once: a second start while active does nothing.
         * Without the location permission the user is asked first, through the device model's holder (ElviLioTask
         * kind 22 on the launcher); the device's call waits for the answer, and a refusal starts nothing.
         */
        @JvmStatic
        suspend fun startLocationUpdates(manager: GnssManager) {
            if (manager.locationUpdatesActive) return
            if (!manager.hasLocationPermission() && manager.holder != null) {
                suspendCoroutine<Boolean> { cont ->
                    manager.scope.launch { elvilio.ElviLioTask(manager, cont, 22).run() }
                }
            }
            manager.startLocationManagerUpdates()
        }
    }
}
