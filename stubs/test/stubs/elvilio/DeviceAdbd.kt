// Part of the stand-in ELVILIO device (stubs.elvilio): its adbProxy service (com.fennetix.elvilio.adbp.IAdbProxy)
// and the adbd behind it. Method 1 of the service opens a socket to adbd (an ISocket object); on a socket,
// method 1 reads up to n bytes of adbd's output (waiting for them; a closed socket fails the read), method 2
// writes bytes (with their sequence number) to adbd and method 3 closes it. The adbd reads ADB's messages
// (24-byte header, then the payload) and answers a CNXN with its own CNXN and its banner; it keeps every
// message it received. It needs no key (like an adbd with authentication off) and opens no streams.
package stubs.elvilio

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class DeviceAdbd(private val device: ElviLioDevice) {
    /** One connection to adbd: what the phone wrote, not yet a whole message, and adbd's output for it. */
    class Socket {
        val input = ByteArrayOutputStream()
        val output = LinkedBlockingQueue<ByteArray>()
        @Volatile var closed = false
        /** The sequence numbers of the phone's writes, in the order they came. */
        val sequence = java.util.Collections.synchronizedList(ArrayList<Long>())
    }

    /** The messages adbd received over all sockets: command name and payload. */
    val received: MutableList<Pair<String, ByteArray>> = java.util.Collections.synchronizedList(ArrayList())
    private val sockets = java.util.concurrent.ConcurrentHashMap<Long, Socket>()
    private val nextHandle = java.util.concurrent.atomic.AtomicLong(1000)

    fun isSocket(handle: Long) = sockets.containsKey(handle)

    /** The service's method 1: a new socket to adbd. */
    fun openSocket(): ElviLioServices.Ref {
        val handle = nextHandle.getAndIncrement()
        sockets[handle] = Socket()
        return ElviLioServices.Ref("com.fennetix.elvilio.adbp.ISocket", handle)
    }

    /** A call on socket [handle]; the read waits for adbd's output (at most 5 s, then returns nothing). */
    fun call(handle: Long, method: Int, p: List<Any?>): Any? {
        val socket = sockets[handle] ?: throw IllegalStateException("No socket $handle")
        return when (method) {
            1 -> {
                if (socket.closed) throw java.io.IOException("socket closed")
                val first = socket.output.poll(5, TimeUnit.SECONDS) ?: ByteArray(0)
                if (first.isEmpty() && socket.closed) throw java.io.IOException("socket closed")
                first.copyOf(minOf(first.size, (p[0] as Long).toInt()))
            }
            2 -> {
                socket.sequence.add(p[0] as Long)
                socket.input.write(p[1] as ByteArray)
                serve(socket)
                null
            }
            3 -> {
                socket.closed = true
                socket.output.add(ByteArray(0))
                sockets.remove(handle)
                null
            }
            else -> throw IllegalArgumentException("Unknown method $method")
        }
    }

    /** Takes each whole message the phone wrote and answers it. */
    private fun serve(socket: Socket) {
        var bytes = socket.input.toByteArray()
        while (bytes.size >= 24) {
            val header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val command = header.getInt()
            header.getInt()
            header.getInt()
            val length = header.getInt()
            if (bytes.size < 24 + length) break
            received.add(name(command) to bytes.copyOfRange(24, 24 + length))
            if (command == CNXN) {
                val banner = "device::ro.product.name=${device.sku};ro.product.model=${device.name};features=shell_v2\u0000"
                socket.output.add(message(CNXN, VERSION, MAX_DATA, banner.toByteArray()))
            }
            bytes = bytes.copyOfRange(24 + length, bytes.size)
        }
        socket.input.reset()
        socket.input.write(bytes)
    }

    companion object {
        const val CNXN = 0x4e584e43
        const val VERSION = 0x01000001
        const val MAX_DATA = 256 * 1024

        /** One ADB message: the header (command, two arguments, length, byte sum, magic) and the payload. */
        @JvmStatic
        fun message(command: Int, arg0: Int, arg1: Int, payload: ByteArray): ByteArray =
            ByteBuffer.allocate(24 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(command).putInt(arg0).putInt(arg1).putInt(payload.size)
                .putInt(payload.sumOf { it.toInt() and 0xff }).putInt(command.inv()).put(payload).array()

        fun name(command: Int): String =
            String(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(command).array(), Charsets.US_ASCII)
    }
}
