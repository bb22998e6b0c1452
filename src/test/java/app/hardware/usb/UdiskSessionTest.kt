package app.hardware.usb

import Flags.AuthPhase
import Flags.PasswordType
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.device.DeviceAuth
import stubs.device.StandInDevice
import stubs.device.StandInDevices
import stubs.device.StandInUsb

/**
 * The u-disk session as UsbSession opens it (UdiskSession, its unit-ready monitor) and the auth protocol through the app's AuthFlow and usb.auth.AuthSession, its blobs carried by UdiskSession's
 * SECURITY PROTOCOL OUT/IN to the stand-in device: the bind password check, and PIN login with its lockout.
 */
@RunWith(RobolectricTestRunner::class)

class UdiskSessionTest {

    private fun open(device: StandInDevice): AuthFlow {
        val app = RuntimeEnvironment.getApplication()
        val usb = app.getSystemService(UsbManager::class.java)
        usb.requestPermission(device.usbDevice(),
            PendingIntent.getBroadcast(app, 0, Intent("test.PERMISSION"), PendingIntent.FLAG_IMMUTABLE))
        shadowOf(Looper.getMainLooper()).idle()
        val session = UsbSession(device.usbDevice(), app, CoroutineScope(Dispatchers.Unconfined))
        runBlocking { session.startHostAuth(app, Any()) }
        return session.getAuthFlow()
    }

    @Test
    fun unplugIsNoticedByTheUnitReadyMonitor() {
        val device = StandInDevices.plugIn("new")
        val session = open(device).device
        assertTrue(session.readyFlow.value)

        StandInUsb.unplug(RuntimeEnvironment.getApplication(), device)
        val monitor = (session.getSession() as UdiskSession).ioThread
        monitor.join(5000)
        assertFalse(monitor.isAlive)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(session.readyFlow.value)
    }

    @Test
    fun bindPasswordIsCheckedByTheDevice() {
        val device = StandInDevices.plugIn("new")
        val flow = open(device)
        assertFalse(flow.session.isReady())

        assertFalse(flow.StartCheck("WRONG1"))
        assertEquals(AuthPhase.NEW, flow.device.deviceState)
        assertTrue(flow.StartCheck(StandInDevices.BIND_PASSWORD))
    }

    @Test
    fun pinLoginCountsWrongEntriesAndHonoursTheLockout() {
        val device = StandInDevices.plugIn("pin")
        val flow = open(device)
        assertTrue(flow.session.isReady())
        // Host authentication, then the device-state probe tells the lock type.
        flow.sendGlobalAuth()
        runBlocking { flow.refreshDeviceState() }
        assertEquals(PasswordType.PIN, flow.passwordType())

        repeat(DeviceAuth.MAX_ATTEMPTS) {
            assertFalse(runBlocking { flow.login(PasswordType.PIN, "0000".toByteArray()) })
        }
        assertEquals(DeviceAuth.MAX_ATTEMPTS, device.auth.failedAttempts)
        assertNotNull(flow.getLockoutFlow().value)
        // Locked out: even the right PIN is refused until the lockout ends.
        assertFalse(runBlocking { flow.login(PasswordType.PIN, StandInDevices.PIN.toByteArray()) })
        assertFalse(device.auth.keyReleased)

        device.auth.clockOffsetMillis = (DeviceAuth.LOCKOUT_STEP_SECONDS + 1) * 1000
        assertTrue(runBlocking { flow.login(PasswordType.PIN, StandInDevices.PIN.toByteArray()) })
        assertNull(flow.getLockoutFlow().value)
        assertTrue(runBlocking { flow.boot() })
        assertEquals(0, device.auth.failedAttempts)
    }
}
