// Waiting to move to src/test/java/app/hardware/usb once app.hardware.usb.ElviLioSession compiles in the main
// build (it waits on app.telemetry.TelemetryLogger/RecordStore and on kotlinx-serialization-core 1.9.0).
package app.hardware.usb

import app.elvilio.DeviceInfoKey
import app.elvilio.ReleaseRemoteHandle
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.device.StandInDevices
import stubs.elvilio.ElviLioBoot
import stubs.elvilio.ElviLioDevice
import stubs.elvilio.ShadowNativeBridge

/** J30: the ELVILIO link of a booted device: connect, clock sync, device info, the device going away. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowNativeBridge::class])
class ElviLioSessionTest {
    private var session: ElviLioSession? = null

    private fun bootAndConnect(): Pair<ElviLioDevice, ElviLioSession> {
        val standIn = StandInDevices.plugIn("pin")
        val os = ElviLioBoot.join(standIn)
        val usb = ElviLioBoot.boot(standIn, os)
        val s = runBlocking { ElviLioSession.init(usb, RuntimeEnvironment.getApplication()) }
        session = s
        return os to s
    }

    @After
    fun closeSession() {
        session?.close()
        ElviLioDevice.attached?.goAway()
    }

    @Test
    fun afterBootConnectsSyncsTheClockAndReadsDeviceInfo() = runBlocking {
        val (os, s) = bootAndConnect()
        assertEquals("PS11A1", s.getDeviceInfo(DeviceInfoKey.SKU))
        assertEquals(StandInDevices.SERIAL, s.getDeviceInfo(DeviceInfoKey.SERIAL_NUMBER))
        assertEquals(ElviLioBoot.HARDWARE_SERIAL, s.getDeviceInfo(DeviceInfoKey.HARDWARE_SERIAL_NUMBER))
        os.incognito = true
        assertEquals("1", s.getDeviceInfo(DeviceInfoKey.INCOGNITO_MODE))

        s.syncTime()
        val first = s.timestampSync.lastRemoteTime
        Thread.sleep(20)
        s.syncTime()
        // The device's clock started at its boot, well after this phone's; it moves on between samples, and
        // its rate matches ours, so the offset stays within a few milliseconds.
        assertTrue(s.timestampSync.lastRemoteTime > first)
        assertNotEquals(0L, s.timestampSync.lastLocalTime)
        assertTrue(Math.abs(s.timestampSync.offset) < 20_000_000L)
    }

    @Test
    fun longRepliesArriveWholeAndAVanishedDeviceFailsTheRequest() = runBlocking {
        val standIn = StandInDevices.plugIn("pin")
        // A reply longer than one 16 KiB read: its tail comes in a second transfer.
        standIn.model = "PS11A1-" + "x".repeat(40_000)
        val os = ElviLioBoot.join(standIn)
        val s = ElviLioSession.init(ElviLioBoot.boot(standIn, os), RuntimeEnvironment.getApplication())
        session = s
        assertEquals(standIn.model, s.getDeviceInfo(DeviceInfoKey.SKU))
        assertEquals(StandInDevices.SERIAL, s.getDeviceInfo(DeviceInfoKey.SERIAL_NUMBER))

        ElviLioBoot.leave(os)
        assertThrows(java.io.IOException::class.java) {
            runBlocking { s.getDeviceInfo(DeviceInfoKey.SKU) }
        }
        Unit
    }

    /** J31: vbinder calls go out as frames, the device's replies and failures come back to the caller. */
    @Test
    fun binderCallsReachTheDeviceAndItsFailuresComeBack() = runBlocking {
        val (os, s) = bootAndConnect()
        val dispatcher = s.vBinder.dispatcher
        // The last reference to remote handle 7 closes: the device is told to drop it.
        ReleaseRemoteHandle(dispatcher, 7L).invoke()
        val deadline = System.currentTimeMillis() + 5000
        while (synchronized(os.services.released) { 7L !in os.services.released } && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        assertEquals(listOf(7L), os.services.released)

        val failure = assertThrows(InvocationTargetException::class.java) {
            runBlocking { dispatcher.transact(99L, 1, arrayOf()) }
        }
        assertTrue(failure.cause!!.message!!.contains("No object 99"))
    }
}
