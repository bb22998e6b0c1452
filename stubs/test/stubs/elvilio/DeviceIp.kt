// Part of the stand-in ELVILIO device (stubs.elvilio): the device OS's IP stack on the network the phone routes
// (IPv4, its own address and the router's as the phone set them with command 34, else the fixed 10.0.0.2 and
// 10.0.0.1 of protocols before 16). It reads the packets the phone hands the device (command 9) and sends its own
// (command 8): UDP datagrams from its ports, and TCP connections (stubs.nat.TcpFlow) it opens or accepts on the
// ports its services listen on. It runs from its first use until the device leaves the bus.
package stubs.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import stubs.nat.ShadowNatGateway
import stubs.nat.TcpFlow

class DeviceIp(private val device: ElviLioDevice) {
    private val tcp = ConcurrentHashMap<String, TcpFlow>()
    private val listeners = ConcurrentHashMap<Int, (TcpFlow) -> Unit>()
    private val udp = ConcurrentHashMap<Int, LinkedBlockingQueue<ByteArray>>()
    private val nextPort = AtomicInteger(50000)
    @Volatile private var reader: Thread? = null

    /** This device's address: the peer address of command 34's config (int, little-endian), else 10.0.0.2. */
    val address: ByteArray get() = configured(0) ?: byteArrayOf(10, 0, 0, 2)

    /** The router's address (the phone): command 34's third int, else 10.0.0.1. */
    val router: ByteArray get() = configured(2) ?: byteArrayOf(10, 0, 0, 1)

    private fun configured(index: Int): ByteArray? = device.config[index].takeIf { it != 0 }?.let {
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(it).array()
    }

    /** Accepts TCP connections to [port], handing each to [onConnection] (on the stack's reading thread). */
    fun listen(port: Int, onConnection: (TcpFlow) -> Unit) {
        listeners[port] = onConnection
        start()
    }

    /** Opens a TCP connection to [to]:[port]; throws when it is not answered within 5 s or refused. */
    fun connect(to: ByteArray, port: Int): TcpFlow {
        start()
        val localPort = nextPort.getAndIncrement()
        val flow = TcpFlow.connecting(address, localPort, to, port) { device.networkOut.add(it) }
        val key = key(to, port, localPort)
        tcp[key] = flow
        flow.onClosed = Runnable { tcp.remove(key) }
        flow.start()
        check(flow.awaitEstablished(5000)) { "no connection to ${to.joinToString(".") { (it.toInt() and 0xff).toString() }}:$port" }
        return flow
    }

    /** Sends [data] from a port of its own to [to]:[port] and returns the first datagram that comes back, or null. */
    fun udpExchange(to: ByteArray, port: Int, data: ByteArray, timeoutMs: Long = 5000): ByteArray? {
        start()
        val localPort = nextPort.getAndIncrement()
        val answers = LinkedBlockingQueue<ByteArray>()
        udp[localPort] = answers
        try {
            device.networkOut.add(ShadowNatGateway.udpPacket(address, localPort, to, port, data))
            return answers.poll(timeoutMs, TimeUnit.MILLISECONDS)
        } finally {
            udp.remove(localPort)
        }
    }

    @Synchronized
    private fun start() {
        if (reader?.isAlive == true) return
        reader = Thread({
            while (device.present) {
                val packet = device.networkIn.poll(100, TimeUnit.MILLISECONDS) ?: continue
                try {
                    receive(packet)
                } catch (e: RuntimeException) {
                    // a malformed packet is dropped, as a stack drops it
                }
            }
        }, "Device IP").apply { isDaemon = true; start() }
    }

    private fun receive(packet: ByteArray) {
        if (packet.size < 28 || packet[0].toInt() and 0xf0 != 0x40 || !packet.copyOfRange(16, 20).contentEquals(address)) return
        val header = (packet[0].toInt() and 0x0f) * 4
        when (packet[9].toInt()) {
            17 -> {
                if (ShadowNatGateway.checksum(packet, 0, header, 0) != 0) return
                val port = u16(packet, header + 2)
                val length = u16(packet, header + 4)
                udp[port]?.add(packet.copyOfRange(header + 8, header + length))
            }
            6 -> {
                val segment = TcpFlow.Segment.parse(packet, 0) ?: return
                val key = key(segment.source, segment.sourcePort, segment.destinationPort)
                val known = tcp[key]
                if (known != null) return known.onPacket(packet, 0)
                val listener = listeners[segment.destinationPort]
                if (segment.flags and (TcpFlow.SYN or TcpFlow.ACK) != TcpFlow.SYN) return
                if (listener == null) {
                    device.networkOut.add(TcpFlow.packet(address, segment.destinationPort, segment.source, segment.sourcePort,
                        0, segment.seq + 1, TcpFlow.RST or TcpFlow.ACK, ByteArray(0)))
                    return
                }
                val flow = TcpFlow.accepting(segment) { device.networkOut.add(it) }
                tcp[key] = flow
                flow.onClosed = Runnable { tcp.remove(key) }
                flow.start()
                listener(flow)
            }
        }
    }

    private fun key(remote: ByteArray, remotePort: Int, localPort: Int) = remote.joinToString(".") + ":$remotePort>$localPort"

    private fun u16(p: ByteArray, at: Int) = (p[at].toInt() and 0xff shl 8) or (p[at + 1].toInt() and 0xff)

    companion object {
        /** Carries [flow] to a connection to [port] on this machine's loopback and back, until both are closed. */
        fun relay(flow: TcpFlow, port: Int) {
            val socket = java.net.Socket(java.net.InetAddress.getLoopbackAddress(), port)
            val toSocket = object : java.io.FilterOutputStream(socket.getOutputStream()) {
                override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)
                override fun close() = socket.shutdownOutput()
            }
            flow.onClosed = flow.onClosed.let { before -> Runnable { before?.run(); socket.close() } }
            TcpFlow.pump("Device relay in", socket.getInputStream(), flow.output(), null)
            TcpFlow.pump("Device relay out", flow.input(), toSocket, null)
        }
    }
}
