package app.hardware.usb

import java.io.DataInputStream
import java.net.InetAddress
import java.net.Socket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.elvilio.DeviceAdbd

/** With the booted device open, adb on this phone reaches the device's adbd through 127.0.0.1:55555. */
class AdbProxyTest : LauncherBootedTest() {
    @Test
    fun adbsConnectOnTheLoopbackPortIsAnsweredByTheDevicesAdbd() {
        // The proxy's port is fixed: another program on this machine holding it leaves the session without one.
        assertNotNull("127.0.0.1:55555 is taken", start().adbProxy)
        Socket(InetAddress.getLoopbackAddress(), 55555).use { socket ->
            socket.soTimeout = 10_000
            socket.getOutputStream().write(DeviceAdbd.message(DeviceAdbd.CNXN, DeviceAdbd.VERSION, 4096, "host::\u0000".toByteArray()))
            val input = DataInputStream(socket.getInputStream())
            val header = ByteArray(24).also { input.readFully(it) }
            assertEquals("CNXN", String(header, 0, 4, Charsets.US_ASCII))
            val banner = ByteArray(header[12].toInt() and 0xff or (header[13].toInt() and 0xff shl 8)).also { input.readFully(it) }
            assertTrue(String(banner), String(banner).startsWith("device::"))
        }
        assertEquals(listOf("CNXN"), os.services.adbd.received.map { it.first })
    }
}
