package app.hardware.usb

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.datastore.preferences.core.edit
import app.device2.AppConstants
import app.device2.ServiceLocator
import com.fennetix.elvilio.client.app.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** Once the app has opened the booted device, the device's clipboard reaches the phone's and its sync switches. */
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

    /** The other way: with the phone's side of the sync on, text copied on the phone goes to the device as its page opens. */
    @Test
    fun textCopiedOnThePhoneReachesTheDeviceWhenItsPageOpens() {
        runBlocking { ServiceLocator.dataStore().edit { it[AppConstants.agreementKey] = "true" } }
        start()
        val ctrl = waitFor("the phone's clipboard control") { os.services.clipboardCtrl }
        os.services.callPhone(ctrl, 1, true)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "copied on the phone"))
        // The user opens the device's page from its card on the home page.
        repeat(50) { Thread.sleep(10); ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) }
        activity.findViewById<View>(R.id.btn_home_primary).performClick()
        assertEquals("copied on the phone", waitFor("the text on the device") {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            os.services.clipText
        })
    }
}
