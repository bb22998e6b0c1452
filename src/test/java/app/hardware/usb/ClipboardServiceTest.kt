package app.hardware.usb

import app.elvilio.IClipboardService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J7: the phone hands its clip to the device's clipboardService and reads the device's back. */
class ClipboardServiceTest : BootedDeviceTest() {
    @Test
    fun theDeviceClipboardTakesThePhonesClipAndHandsItsOwn() = runBlocking {
        val (os, s) = boot()
        val clipboard = s.getServiceManager().getService("clipboardService") as IClipboardService
        clipboard.setClipboardText("copied on the phone")
        clipboard.setClipboardEnabled(true)
        assertEquals(listOf<Any?>("copied on the phone", true), listOf(os.services.clipText, os.services.phoneClipboardEnabled))

        os.services.clipText = "copied on the device"
        assertEquals("copied on the device", clipboard.getClipText())
    }
}
