package app.transport

import app.elvilio.ElviLioConnection
import app.elvilio.FlaggedBinaryPayload
import app.elvilio.PayloadRecord
import app.elvilio.RequestRegistration
import app.elvilio.SampledBitTree
import app.elvilio.StreamStatistics
import app.elvilio.TimestampCommand
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.coroutineScope

/**
 * Merged class. As the ELVILIO device (kind 0) it sends raw commands over [endpoint], an
 * ElviLioConnection: [extras] holds the request ids in use, [primary] the link's StreamStatistics.
 * Kind 6 is the per-command round-trip statistics: five SampledBitTree series in the same fields.
 */
class ServiceClient private constructor(@JvmField val kind: Int, @JvmField val version: Int) {
    @JvmField
    var endpoint: Any? = null
    @JvmField
    var primary: Any? = null
    @JvmField
    var config: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    var extras: Any? = null
    @JvmField
    var dispatcher: Any? = null

    constructor(kind: Int) : this(kind, 0) {
        endpoint = SampledBitTree(10000L)
        primary = SampledBitTree(10000L)
        config = SampledBitTree(10000L)
        payload = SampledBitTree(10000L)
        extras = SampledBitTree(10000L)
    }

    internal constructor(connection: ElviLioConnection, stats: StreamStatistics, version: Int) : this(0, version) {
        endpoint = connection
        dispatcher = connection
        primary = stats
        extras = LinkedHashSet<Int>()
    }

    /**
     * A view binding (kinds 3 to 5): the layout's root in [endpoint] and its four views in [primary], [config],
     * [payload] and [extras], in that order.
     */
    constructor(root: Any, first: Any, second: Any, third: Any, fourth: Any, kind: Int) : this(kind, 0) {
        endpoint = root
        primary = first
        config = second
        payload = third
        extras = fourth
    }

    fun getVersion(): Int = version

    fun protocolVersion(): Int = version

    /** Kind 6: one round trip of [request], sorted by its command into time-sync, info, binder or other. */
    fun record(request: PayloadRecord, startNanos: Long, endNanos: Long) {
        record(startNanos, request.width, endNanos)
    }

    /** Kind 6: one round trip of a command by its code. */
    fun record(startNanos: Long, code: Int, endNanos: Long) {
        val series = when (code) {
            7 -> endpoint
            31 -> primary
            17 -> config
            12, 28 -> payload
            else -> extras
        }
        (series as SampledBitTree).addSample((endNanos - startNanos).toFloat())
    }

    /** Sends [request] and waits for the device's reply: (status, reply bytes). */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendRequest(request: PayloadRecord): Pair<Int, ByteArray> =
        coroutineScope { RequestRegistration(this@ServiceClient, request).run(this) } as Pair<Int, ByteArray>

    /** Sends [request] and copies the reply into [recvBuf]; returns the status. */
    suspend fun sendRequest(request: PayloadRecord, recvBuf: ByteArray?): Int {
        val (status, bytes) = sendRequest(request)
        if (recvBuf != null) System.arraycopy(bytes, 0, recvBuf, 0, minOf(bytes.size, recvBuf.size))
        return status
    }

    /** Sends [request] for its effect alone; a failing status throws. */
    suspend fun submitTask(request: PayloadRecord) {
        val (status, _) = sendRequest(request)
        check(status == 0) { "command ${request.width} fail $status" }
    }

    /** The device's monotonic clock in nanoseconds (command 7). */
    suspend fun getRemoteTime(): Long {
        val (status, bytes) = sendRequest(TimestampCommand(false, false, 7, null))
        check(status == 0 && bytes.size >= 8) { "time sync fail $status" }
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong()
    }

    /**
     * Fetches the next binder frame from the device into [buffer] (command 12); null when the device had
     * none within its wait.
     */
    suspend fun sendFrame(wait: Boolean, buffer: ByteArray): Int? {
        val (status, bytes) = sendRequest(FlaggedBinaryPayload(wait, false, 12, null))
        if (status != 0 || bytes.isEmpty()) return null
        System.arraycopy(bytes, 0, buffer, 0, bytes.size)
        return bytes.size
    }

    /**
     * Polls the device's outgoing IP packet records into [buffer] (command 22, the network's counterpart of
     * command 12); null when it had none within its wait.
     */
    suspend fun sendAndRecordTiming(wait: Boolean, buffer: ByteArray): Int? {
        val (status, bytes) = sendRequest(FlaggedBinaryPayload(wait, false, 22, null))
        if (status != 0 || bytes.isEmpty()) return null
        System.arraycopy(bytes, 0, buffer, 0, bytes.size)
        return bytes.size
    }

    /** Sets the device's three config ints (command 34), as the router's peer address, mask and router address. */
    suspend fun sendTriple(first: Int, second: Int, third: Int) {
        val (status, _) = sendRequest(FlaggedBinaryPayload(false, false, 34,
            ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(first).putInt(second).putInt(third).array()))
        check(status == 0) { "set config fail $status" }
    }
}
