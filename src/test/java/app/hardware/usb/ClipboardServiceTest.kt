package app.hardware.usb

import app.elvilio.IClipboardService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.device.StandInDevices
import stubs.elvilio.ElviLioBoot
import stubs.elvilio.ElviLioDevice
import stubs.elvilio.ShadowNativeBridge

/** J7: the phone hands its clip to the device's clipboardService and reads the device's back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowNativeBridge::class])
class ClipboardServiceTest {
    private var session: ElviLioSession? = null

    @After
    fun closeSession() {
        session?.close()
        ElviLioDevice.attached?.goAway()
    }

    @Test
    fun theDeviceClipboardTakesThePhonesClipAndHandsItsOwn() = runBlocking {
        val standIn = StandInDevices.plugIn("pin")
        val os = ElviLioBoot.join(standIn)
        val s = ElviLioSession.init(ElviLioBoot.boot(standIn, os), RuntimeEnvironment.getApplication())
        session = s
        val clipboard = s.getServiceManager().getService("clipboardService") as IClipboardService
        clipboard.setClipboardText("copied on the phone")
        clipboard.setClipboardEnabled(true)
        assertEquals(listOf<Any?>("copied on the phone", true), listOf(os.services.clipText, os.services.phoneClipboardEnabled))

        os.services.clipText = "copied on the device"
        assertEquals("copied on the device", clipboard.getClipText())
    }
}
