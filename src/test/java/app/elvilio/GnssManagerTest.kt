package app.elvilio

import app.hardware.usb.BootedDeviceTest
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import app.hardware.usb.ElviLioSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** J33: the booted device starts and stops this phone's location through its IGeoCtrl; fixes reach its gnssService. */
class GnssManagerTest : BootedDeviceTest() {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun theDeviceStartsLocationUpdatesAndGetsEachFixUntilItStopsThem() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (os, s) = boot()
        waitFor("the phone's IGeoCtrl") { os.services.geoCtrl != null }

        os.services.callPhone(os.services.geoCtrl!!, 1, 1)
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
        os.services.callPhone(os.services.geoCtrl!!, 1, 0)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)   // past the 1 s update interval
        locationManager.simulateLocation(Location(fix).apply { latitude = 10.0; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        os.services.callPhone(os.services.geoCtrl!!, 1, 1)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = Location(fix).apply { latitude = 20.0; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
        waitFor("the fix after the new start") {
            locationManager.simulateLocation(next)
            os.services.locations.any { it["latitude"] == 20.0 }
        }
        assertTrue(os.services.locations.none { it["latitude"] == 10.0 })
    }
}
