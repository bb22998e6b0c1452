package app.hardware.usb

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** J19: the booted device gets this phone's battery level from the session's battery sync. */
class PhoneBatteryTest : BootedDeviceTest() {
    @Test
    fun theDeviceGetsThePhonesBatteryPercentage() {
        val app = RuntimeEnvironment.getApplication()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50))
        val (os, _) = boot()
        val deadline = System.currentTimeMillis() + 5000
        while (os.phoneBattery == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(74, os.phoneBattery)
    }
}
