package app.hardware.usb

import android.content.ClipboardManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** J35: once the app has opened the booted device, the device's clipboard reaches the phone's and its sync switches. */
class ClipboardServiceTest : LauncherBootedTest() {
    @Test
    fun theDeviceSetsThePhonesClipboardThroughTheRegisteredControl() {
        start()
        val ctrl = waitFor("the phone's clipboard control") { os.services.clipboardCtrl }
        os.services.callPhone(ctrl, 2, "copied on the device")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("copied on the device", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The device turns the phone's side of the sync on: the phone follows and tells the device it is on.
        os.services.callPhone(ctrl, 1, true)
        waitFor("the phone's sync on") { os.services.phoneClipboardEnabled }
    }
}
