package app.hardware.usb

import android.os.VibratorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The booted device's vibration request plays on the phone's vibrator; its end is reported back. */
class PhoneVibratorTest : LauncherBootedTest() {
    @Test
    fun theDeviceVibratesThePhoneAndHearsWhenItEnds() {
        start()
        val vibrator = shadowOf(activity.getSystemService(VibratorManager::class.java).defaultVibrator)
        os.phone.vibrate(7, 200)
        waitFor("the phone vibrating") { vibrator.isVibrating }
        assertEquals(200L, vibrator.milliseconds)
        waitFor("the end on the device") { os.phone.vibrationsEnded.isNotEmpty() }
        assertEquals(listOf(7), os.phone.vibrationsEnded)
    }
}
