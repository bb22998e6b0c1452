package app.hardware.usb

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** J44: the booted device gets this phone's battery level from the session's battery sync. */
class PhoneBatteryTest : LauncherBootedTest() {
    @Test
    fun theDeviceGetsThePhonesBatteryPercentage() {
        val app = RuntimeEnvironment.getApplication()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50))
        start()
        assertEquals(74, waitFor("the battery level on the device") { os.phoneBattery })
    }
}
