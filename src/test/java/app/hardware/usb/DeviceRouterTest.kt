package app.hardware.usb

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test

/** With the booted device open, the phone routes the device's UDP and TCP to this machine's servers and back. */
class DeviceRouterTest : LauncherBootedTest() {
    @Test
    fun theDevicesUdpAndTcpExchangesCompleteThroughThePhone() {
        start()
        val loopback = InetAddress.getLoopbackAddress()
        DatagramSocket(0, loopback).use { udp ->
            ServerSocket(0, 1, loopback).use { tcp ->
                Thread {
                    val packet = DatagramPacket(ByteArray(2048), 2048)
                    udp.receive(packet)
                    udp.send(DatagramPacket("pong:".toByteArray() + packet.data.copyOf(packet.length), packet.length + 5, packet.socketAddress))
                    tcp.accept().use { it.getOutputStream().write("echo:".toByteArray() + it.getInputStream().readNBytes(5)) }
                }.start()
                assertEquals("pong:ping", String(os.ip.udpExchange(loopback.address, udp.localPort, "ping".toByteArray())!!))

                val flow = os.ip.connect(loopback.address, tcp.localPort)
                flow.output().write("hello".toByteArray())
                assertEquals("echo:hello", String(flow.input().readNBytes(10)))
            }
        }
    }
}
