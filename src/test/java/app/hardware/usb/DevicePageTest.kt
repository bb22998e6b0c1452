package app.hardware.usb

import android.Manifest
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.usb.UsbManager
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.datastore.preferences.core.edit
import app.device2.AppConstants
import app.device2.ServiceLocator
import com.fennetix.elvilio.client.app.ForegroundService
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec

/**
 * The device page of a booted device, from the app's start (the user agreed to the terms on an earlier start):
 * the user opens the device's card, and the page shows the device's screen, takes input, plays its sound and keeps
 * the session alive in the background; its floating menu reaches the device, and after a reboot from it the app
 * follows the device back.
 */
class DevicePageTest : LauncherBootedTest() {
    /** Stands for the platform's codecs, which Robolectric does not have: each buffer comes out as it went in. */
    private val passThrough = ShadowMediaCodec.CodecConfig(4096, 8192) { input, output -> output.put(input) }
    private val played: MutableList<ByteArray> = Collections.synchronizedList(ArrayList())
    private val audioOut = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played.add(data) }

    @Before
    fun agreed() {
        runBlocking { ServiceLocator.dataStore().edit { it[AppConstants.agreementKey] = "true" } }
    }

    @After
    fun releaseCodecs() {
        ShadowMediaCodec.clearCodecs()
        ShadowAudioTrack.removeAudioDataListener(audioOut)
    }

    /** Taps Open on the device's card on the home page. */
    private fun openPage() {
        pass(500)
        activity.findViewById<View>(R.id.btn_home_primary).performClick()
        waitFor("the device page") { activity.viewModel.scanCounterFlow.value == 2 }
    }

    @Test
    fun theScreenIsDrawnOnThePageAndATapAndAKeyReachTheDevice() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough)
        val session = start()
        openPage()
        // The platform gives the page's surface view its surface.
        val view = activity.findViewById<SurfaceView>(R.id.plugos_view)
        val fake = shadowOf(view).fakeSurfaceHolder
        val holder = object : SurfaceHolder by fake { override fun getSurface() = Surface(SurfaceTexture(0)) }
        fake.callbacks.toList().forEach { it.surfaceCreated(holder) }
        os.screenFrames.add(ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putLong(40_000L)
            .putInt(MediaCodec.BUFFER_FLAG_KEY_FRAME).put(byteArrayOf(0, 0, 0, 1, 0x65, 7, 8, 9)).array())
        waitFor("the frame drawn") { session.stats.renderPts == 40_000L }

        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 4f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.width / 4f, view.height / 2f, 0))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A))
        pass(100)
        waitFor("the tap and the key on the device") { os.screen.touches.isNotEmpty() && os.screen.keys.size == 2 }
        // Each touch: time, pointer, where as a fraction of the view, action (1 down, 3 up)
        val touches = ByteBuffer.wrap(os.screen.touches.reduce { a, b -> a + b }).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(listOf(0.25f, 0.5f, 0.25f, 0.5f), listOf(touches.getFloat(9), touches.getFloat(13), touches.getFloat(27), touches.getFloat(31)))
        assertEquals(listOf<Byte>(1, 3), listOf(touches.get(17), touches.get(35)))
        // Each key: time, Android key code, Linux key code, action (0 down, 1 up)
        val keys = os.screen.keys.map { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN) }
        assertEquals(listOf(listOf(29, 30, 0), listOf(29, 30, 1)), keys.map { listOf(it.getInt(8), it.getInt(12), it.get(16).toInt()) })
    }

    @Test
    fun theDevicesSoundIsPlayedAndTheMicrophoneReachesTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough)
        ShadowAudioTrack.addAudioDataListener(audioOut)
        start()
        openPage()
        // One AAC frame of the device's sound, after its ADTS header
        val frame = byteArrayOf(0xff.toByte(), 0xf1.toByte(), 0x50, 0x80.toByte(), 0x02, 0x1f, 0xfc.toByte(), 1, 2, 3, 4, 5, 6, 7, 8, 9)
        os.screen.sound.add(1000L to frame)
        waitFor("the sound played") { played.isNotEmpty() }
        // The microphone's frames reach the device with their ADTS headers.
        val mic = waitFor("the microphone on the device") { os.screen.microphone.toByteArray().takeIf { it.isNotEmpty() } }
        assertTrue(mic.toList().windowed(2).contains(listOf(0xff.toByte(), 0xf1.toByte())))
    }

    @Test
    fun inTheBackgroundTheKeepAliveServiceRunsUntilTheAppComesBack() {
        start()
        controller.pause().stop()
        pass(600)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = app.nextStartedService
        assertEquals(ForegroundService::class.java.name, started.component?.className)
        // The system runs the service: it shows its notification.
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        controller.restart().resume()
        assertEquals(ForegroundService::class.java.name, app.nextStoppedService.component?.className)
    }

    /** Opens the page's floating menu with its button when it is closed and taps the item [id]. */
    private fun tap(id: Int) {
        val menu = activity.findViewById<FloatingButton>(R.id.ll_return_menu)
        if (menu.viewHolder.floatingWindow.visibility != View.VISIBLE) menu.viewHolder.primary.performClick()
        pass(400)
        (menu.viewHolder.floatingWindow.findViewById<FloatingWindowButton>(id).views.card as View).performClick()
        pass(200)
    }

    @Test
    fun theFloatingMenusNavigationMuteAndShutdownReachTheDevice() {
        start()
        openPage()
        tap(R.id.icon)
        tap(R.id.progressBar)
        tap(R.id.parallelButton)
        // Back, home and recent apps, as the device numbers them
        waitFor("the navigation on the device") { os.screen.navigation.size == 3 }
        assertEquals(listOf(0, 1, 2), os.screen.navigation)
        // Mute, and again to unmute
        val mute = activity.viewModel.currentCard()!!.audioDeviceMonitor.muteState
        tap(R.id.mVDButton)
        assertTrue(mute.value)
        tap(R.id.mVDButton)
        assertFalse(mute.value)
        tap(R.id.powerButton)
        waitFor("the shutdown") { os.powerEvents.isNotEmpty() }
        assertEquals(listOf("shutdown"), os.powerEvents)
    }

    /** The labels of the menu's buttons the user sees, in the layout's order. */
    private fun shownItems(): List<String> {
        val window = activity.findViewById<FloatingButton>(R.id.ll_return_menu).viewHolder.floatingWindow
        return listOf(R.id.icon, R.id.progressBar, R.id.parallelButton, R.id.secondaryButton, R.id.wifiButton,
            R.id.mVDButton, R.id.powerButton, R.id.bluetoothButton, R.id.networkButton)
            .map { window.findViewById<FloatingWindowButton>(it) }.filter { it.isShown }.map { it.getText().toString() }
    }

    @Test
    fun theFloatingMenusFirstRowHoldsNavigationAndMuteAndPowerOpensTheRowOfShutdownAndReboot() {
        start()
        openPage()
        tap(R.id.mVDButton)
        assertEquals(listOf("Back", "Home", "Recents", "More", "Power", "Unmute"), shownItems())
        tap(R.id.wifiButton)
        assertEquals(listOf("Shut down", "Reboot", "Return"), shownItems())
        tap(R.id.networkButton)
        assertEquals(listOf("Back", "Home", "Recents", "More", "Power", "Unmute"), shownItems())
    }

    @Test
    fun afterARebootFromTheMenuTheAppFollowsTheDeviceBack() {
        val first = start()
        openPage()
        tap(R.id.bluetoothButton)
        waitFor("the reboot") { os.powerEvents.isNotEmpty() }
        assertEquals(listOf("reboot"), os.powerEvents)
        // The device left and came back under a new address; the system hands it to the launcher, which is on top:
        // its manifest entry is singleTop, so this launcher's onNewIntent gets it.
        waitFor("the device back") { os.attachment == 2 && os.present }
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP,
            activity.packageManager.getActivityInfo(activity.componentName, 0).launchMode)
        controller.newIntent(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, os.usb))
        val next = waitFor("a new session") { activity.viewModel.currentDevice?.session?.osSession?.takeIf { it !== first } }
        waitFor("the device's clock in the new session") { next.timestampSync.lastLocalTime != 0L }
    }
}
