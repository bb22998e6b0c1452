package app.hardware.usb

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The booted device gets this phone's battery level from the session's battery sync, and again every 60 s. */
class PhoneBatteryTest : LauncherBootedTest() {
    @Test
    fun theDeviceGetsThePhonesBatteryPercentageAndAChangedOneAtTheNextRead() {
        val app = RuntimeEnvironment.getApplication()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50))
        start()
        assertEquals(74, waitFor("the battery level on the device") { os.phoneBattery })
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100))
        // The phone reads its battery again 60 s after the first read
        assertEquals(45, waitFor("the changed level on the device", 75_000) { os.phoneBattery?.takeIf { it == 45 } })
    }
}
