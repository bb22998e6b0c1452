/*
 * Runs as a coroutine body: logs the fix, looks up the device's GNSS service, converts the Android
 * Location into GeoData tagged with the provider, and sends it as transaction 2. Exceptions are
 * logged rather than thrown, and the result is always Unit.
 */
package app.elvilio

import android.location.Location
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope

// Forwards a location update to the device's GNSS service.
class LocationForwarder(
    private val provider: String,
    private val location: Location,
    private val gnssManager: GnssManager
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        try {
            // Logged before any remote work, so the fix is recorded even when sending fails.
            TelemetryLogger.logEvent(
                GnssManager.LOG,
                "$provider Location Updated: Lat=${location.latitude}, Lng=${location.longitude}, Acc=${location.accuracy}"
            )
            val sm = gnssManager.binderClient.getServiceManager()
            val gnss = sm.getService("gnssService") as GnssServiceInterface
            val geoData = GeoData(
                latitude = location.latitude,
                longitude = location.longitude,
                altitude = location.altitude,
                speed = location.speed,
                bearing = location.bearing,
                accuracy = location.accuracy,
                provider = provider,
                timestamp = location.time
            )
            // Needs the concrete proxy to reach its dispatcher and handle; code 2 matches the
            // GeoData method in GnssServiceProxy.invoke.
            val proxy = gnss as GnssServiceProxy
            (proxy.dispatcher as BinderDispatcher).transactRemote(proxy.remote, 2, arrayOf<Any?>(geoData))
        } catch (e: Exception) {
            TelemetryLogger.logErrorWithCause(
                GnssManager.LOG,
                "Failed to send geo data to plugOS gnss service from $provider",
                e, 4
            )
        }
        return Unit
    }

}
