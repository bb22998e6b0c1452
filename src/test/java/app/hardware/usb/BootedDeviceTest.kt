package app.hardware.usb

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.device.StandInDevice
import stubs.device.StandInDevices
import stubs.elvilio.ElviLioBoot
import stubs.elvilio.ElviLioDevice
import stubs.elvilio.ShadowNativeBridge

/** Tests on a booted stand-in device: [boot] opens the app's ElviLioSession on it; each test ends with both closed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeBridge::class])
abstract class BootedDeviceTest {
    protected var session: ElviLioSession? = null

    /** Boots [standIn] (by default one bound to this phone with a PIN) and connects; the device's side and the session. */
    protected fun boot(standIn: StandInDevice = StandInDevices.plugIn("pin")): Pair<ElviLioDevice, ElviLioSession> {
        val os = ElviLioBoot.join(standIn)
        val s = runBlocking { ElviLioSession.init(ElviLioBoot.boot(standIn, os), RuntimeEnvironment.getApplication()) }
        session = s
        return os to s
    }

    @After
    fun closeSession() {
        session?.close()
        ElviLioDevice.attached?.goAway()
    }
}
