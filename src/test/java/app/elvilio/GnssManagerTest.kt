package app.elvilio

import app.hardware.usb.LauncherBootedTest
import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Location from the launcher: the booted device starts and stops this phone's location through its IGeoCtrl. Without the
 * location permission its start asks the user (the system's dialog over the launcher); allowed, fixes reach its
 * gnssService.
 */
class GnssManagerTest : LauncherBootedTest() {

    @Test
    fun theDeviceStartsLocationUpdatesAndGetsEachFixUntilItStopsThem() {
        val app = RuntimeEnvironment.getApplication()
        start()
        val geoCtrl = waitFor("the phone's IGeoCtrl") { os.services.geoCtrl }

        // The device's start waits for the user's answer to the permission dialog
        val started = thread { os.services.callPhone(geoCtrl, 1, 1) }
        val request = waitFor("the permission dialog") { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the phone's answer") { !started.isAlive }

        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.25
            longitude = 121.5
            accuracy = 4f
            time = 1_700_000_000_000L
        }
        waitFor("a fix on the device") { locationManager.simulateLocation(fix); os.services.locations.isNotEmpty() }
        val sent = os.services.locations[0]
        assertEquals(listOf(31.25, 121.5, 4.0, 1_700_000_000_000L, "LocationManager"),
            listOf(sent["latitude"], sent["longitude"], sent["accuracy"], sent["timestamp"], sent["provider"]))

        // 0 stops them: a fix while stopped stays on the phone; one after a new start goes.
        os.services.callPhone(geoCtrl, 1, 0)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)   // past the 1 s update interval
        locationManager.simulateLocation(Location(fix).apply { latitude = 10.0; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        os.services.callPhone(geoCtrl, 1, 1)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = Location(fix).apply { latitude = 20.0; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
        waitFor("the fix after the new start") {
            locationManager.simulateLocation(next)
            os.services.locations.any { it["latitude"] == 20.0 }
        }
        assertTrue(os.services.locations.none { it["latitude"] == 10.0 })
    }
}
