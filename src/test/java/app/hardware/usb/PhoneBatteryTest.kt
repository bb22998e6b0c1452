package app.hardware.usb

import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.device.StandInDevices
import stubs.elvilio.ElviLioBoot
import stubs.elvilio.ElviLioDevice
import stubs.elvilio.ShadowNativeBridge

/** J19: the booted device gets this phone's battery level from the session's battery sync. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowNativeBridge::class])
class PhoneBatteryTest {
    private var session: ElviLioSession? = null

    @After
    fun closeSession() {
        session?.close()
        ElviLioDevice.attached?.goAway()
    }

    @Test
    fun theDeviceGetsThePhonesBatteryPercentage() {
        val app = RuntimeEnvironment.getApplication()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50))
        val standIn = StandInDevices.plugIn("pin")
        val os = ElviLioBoot.join(standIn)
        session = runBlocking { ElviLioSession.init(ElviLioBoot.boot(standIn, os), app) }
        val deadline = System.currentTimeMillis() + 5000
        while (os.phoneBattery == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(74, os.phoneBattery)
    }
}
