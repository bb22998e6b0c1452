package app.elvilio

import app.hardware.usb.BootedDeviceTest
import app.hardware.usb.ElviLioSession
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import stubs.nat.ShadowNatGateway

/** The phone routes the device's IP packets: a UDP datagram reaches a socket here and the answer goes back. */
class NetworkRouterTest : BootedDeviceTest() {
    private val echo = DatagramSocket(0, InetAddress.getLoopbackAddress())

    @After
    fun closeEcho() {
        echo.close()
    }

    @Test
    fun aDatagramFromTheDeviceIsAnsweredBackToItThroughTheNat() {
        val (os, _) = boot()
        Thread {
            val packet = DatagramPacket(ByteArray(2048), 2048)
            echo.receive(packet)
            echo.send(DatagramPacket("pong:".toByteArray() + packet.data.copyOf(packet.length), packet.length + 5, packet.socketAddress))
        }.start()

        // The device (the router's peer address) sends "ping" from its port 40000 to the echo socket.
        val peer = byteArrayOf(10, 0, 0, 2)
        val loopback = byteArrayOf(127, 0, 0, 1)
        os.networkOut.add(ShadowNatGateway.udpPacket(peer, 40000, loopback, echo.localPort, "ping".toByteArray()))

        val answer = os.networkIn.poll(5, TimeUnit.SECONDS)
        assertNotNull("no answer reached the device", answer)
        assertEquals(0, ShadowNatGateway.checksum(answer, 0, 20, 0))
        // The UDP checksum covers a pseudo header: both addresses, protocol 17 and the UDP length.
        val segment = answer.copyOfRange(12, 20) + byteArrayOf(0, 17, 0, (answer.size - 20).toByte()) + answer.copyOfRange(20, answer.size)
        assertEquals(0, ShadowNatGateway.checksum(segment, 0, segment.size, 0))
        assertArrayEquals(loopback, answer.copyOfRange(12, 16))
        assertArrayEquals(peer, answer.copyOfRange(16, 20))
        assertEquals(echo.localPort, (answer[20].toInt() and 0xff shl 8) or (answer[21].toInt() and 0xff))
        assertEquals(40000, (answer[22].toInt() and 0xff shl 8) or (answer[23].toInt() and 0xff))
        assertEquals("pong:ping", String(answer, 28, answer.size - 28))
    }
}
