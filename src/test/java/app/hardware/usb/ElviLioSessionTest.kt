package app.hardware.usb

import app.elvilio.DeviceInfoKey
import app.elvilio.PersistLogProxy
import app.elvilio.PersistLogService
import app.elvilio.PingServiceImpl
import com.fennetix.elvilio.persist_log.IPersistLogFile
import app.elvilio.PingServiceProxy
import app.elvilio.PowerServiceProxy
import app.elvilio.ReleaseRemoteHandle
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stubs.device.StandInDevices
import stubs.elvilio.ElviLioBoot

/** The ELVILIO link of a booted device: connect, clock sync, device info, the device going away. */
class ElviLioSessionTest : BootedDeviceTest() {
    @Test
    fun afterBootConnectsSyncsTheClockAndReadsDeviceInfo() = runBlocking {
        val (os, s) = boot()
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
        // its rate matches ours, so the offset stays within the round trips' jitter (well under a second even on a busy machine).
        assertTrue(s.timestampSync.lastRemoteTime > first)
        assertNotEquals(0L, s.timestampSync.lastLocalTime)
        assertTrue(Math.abs(s.timestampSync.offset) < 1_000_000_000L)
    }

    @Test
    fun longRepliesArriveWholeAndAVanishedDeviceFailsTheRequest() = runBlocking {
        val standIn = StandInDevices.plugIn("pin")
        // A reply longer than one 16 KiB read: its tail comes in a second transfer.
        standIn.model = "PS11A1-" + "x".repeat(40_000)
        val (os, s) = boot(standIn)
        assertEquals(standIn.model, s.getDeviceInfo(DeviceInfoKey.SKU))
        assertEquals(StandInDevices.SERIAL, s.getDeviceInfo(DeviceInfoKey.SERIAL_NUMBER))

        val crashes = java.util.Collections.synchronizedList(mutableListOf<String>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> if (thread.name.startsWith("Usb")) crashes.add("${thread.name}: $e") }
        try {
            ElviLioBoot.leave(os)
            assertThrows(java.io.IOException::class.java) {
                runBlocking { s.getDeviceInfo(DeviceInfoKey.SKU) }
            }
            // The link's loops end with the device, and its read loop fails without taking the app down.
            s.connection.signalThread.join(5000)
            assertFalse(s.connection.signalThread.isAlive)
            Thread.sleep(500)
            assertEquals(emptyList<String>(), crashes.toList())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /** The vbinder calls go out as frames, the device's replies and failures come back to the caller. */
    @Test
    fun binderCallsReachTheDeviceAndItsFailuresComeBack() = runBlocking {
        val (os, s) = boot()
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

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Reboot and shutdown go to the device's power service, found by name; the device then leaves. */
    @Test
    fun rebootAndShutdownReachTheDeviceWhichThenGoesAway() = runBlocking {
        val (os, s) = boot()
        (s.getServiceManager().getService("power") as PowerServiceProxy).getPowerState()
        waitFor("the reboot") { "rebooted" in os.log }
        assertEquals(listOf("reboot"), os.powerEvents)
        assertThrows(java.io.IOException::class.java) { runBlocking { s.getDeviceInfo(DeviceInfoKey.SKU) } }
        s.close()

        // Back from the reboot under a new attachment: a new session reaches it, and shuts it down.
        val again = ElviLioSession.init(os.usb!!, RuntimeEnvironment.getApplication())
        session = again
        assertEquals(StandInDevices.SERIAL, again.getDeviceInfo(DeviceInfoKey.SERIAL_NUMBER))
        (again.getServiceManager().getService("power") as PowerServiceProxy).getPowerInfo()
        waitFor("the shutdown") { !os.present }
        assertEquals(listOf("reboot", "shutdown"), os.powerEvents)
        assertTrue("rebooted" == os.log.last() || "shutdown requested" == os.log.last())
        assertThrows(java.io.IOException::class.java) { runBlocking { again.getDeviceInfo(DeviceInfoKey.SKU) } }
        Unit
    }

    /** The ping benchmark times its calls to the device's ping@server, found through the service manager. */
    @Test
    fun pingBenchmarkTimesItsCallsToTheDevice() = runBlocking {
        val (os, s) = boot()
        val benchmark = PingServiceImpl(s.getServiceManager())
        assertTrue(benchmark.pingHost(20) >= 0)
        assertEquals(20, os.services.pings)
        assertTrue(benchmark.sendPingBurst(5, 1000) >= 0)
        assertEquals(25, os.services.pings)
        assertTrue(benchmark.setPingMode(4, 2048) >= 0)
        assertEquals(29, os.services.pings)
        assertEquals(4 * 2048L, os.services.pingBytes)
        // The device's reply to a status ping comes back whole, at the size asked for.
        val ping = s.getServiceManager().getService("ping@server") as PingServiceProxy
        assertEquals(30_000, ping.getPingStatus(30_000).size)
        // No calls at all: nothing reaches the device.
        assertTrue(benchmark.pingHost(0) < 50)
        assertEquals(30, os.services.pings)
    }

    /** The persistLog service hands out the device's captured log file by file; each file reads whole in chunks. */
    @Test
    fun persistLogHandsOutTheDeviceLogFileByFile() = runBlocking {
        val (os, s) = boot()
        os.log.add("y".repeat(40_000))
        val service = s.getServiceManager().getService("persistLog") as PersistLogService
        val captured = service.fetchCapturedLog() as PersistLogProxy
        val texts = ArrayList<String>()
        while (true) {
            val file = captured.invoke(1, arrayOf()) as IPersistLogFile? ?: break
            val out = java.io.ByteArrayOutputStream()
            while (true) {
                val data = file.readBytes(16384)
                if (data.isEmpty()) break
                out.write(data)
            }
            texts.add(out.toString())
        }
        assertEquals(listOf("booted", "y".repeat(40_000)), texts)
    }
}
