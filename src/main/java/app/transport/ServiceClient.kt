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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.elvilio.applySettings as runStream
import display.RotationValue
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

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

    /**
     * Fetches the next block of the device's audio into [buffer] (command [AUDIO_FRAME]): frames of a 16-byte header
     * (pts, flags, size) and their AAC bytes, as AacDecoder splits them. The round trip goes into the statistics.
     * Returns the block's length, or null when the device had no audio within its wait.
     */
    suspend fun sendWithTimings(wait: Boolean, buffer: ByteArray): Int? {
        val start = System.nanoTime()
        val (status, bytes) = sendRequest(FlaggedBinaryPayload(wait, false, AUDIO_FRAME, null))
        (primary as? app.elvilio.StreamStatistics)?.serviceClient?.record(start, AUDIO_FRAME, System.nanoTime())
        if (status != 0 || bytes.isEmpty()) return null
        val length = minOf(bytes.size, buffer.size)
        System.arraycopy(bytes, 0, buffer, 0, length)
        return length
    }

    /**
     * Sends [request] with [body] after its own payload and returns the device's reply; a failing status throws.
     * An empty body sends the request as it is.
     */
    suspend fun requestReply(request: PayloadRecord, body: ByteArray): ByteArray {
        val sent = if (body.isEmpty()) request else FlaggedBinaryPayload(request.height and 1 != 0, request.height and 2 != 0,
            request.width, (request.payload ?: ByteArray(0)) + body)
        val (status, bytes) = sendRequest(sent)
        check(status == 0) { "command ${request.width} fail $status" }
        return bytes
    }

    /** Waits until the device is not busy (the link's busy state, which the device's signal sets). */
    suspend fun waitForIdle() {
        (endpoint as ElviLioConnection).busyState.first { !it }
    }

    /** [requestReply] in continuation-passing form, for the hand-written state machines that call it so. */
    @JvmName("sendRequestCps")
    fun sendRequest(request: PayloadRecord, body: ByteArray, continuation: Continuation<Any?>): Any? =
        (suspend { requestReply(request, body) }).startCoroutineUninterceptedOrReturn(continuation)

    /** Sets the device's three config ints (command 34), as the router's peer address, mask and router address. */
    suspend fun sendTriple(first: Int, second: Int, third: Int) {
        val (status, _) = sendRequest(FlaggedBinaryPayload(false, false, 34,
            ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(first).putInt(second).putInt(third).array()))
        check(status == 0) { "set config fail $status" }
    }

    /**
     * Sends [packet], whose body its bodyWriter writes (capacity bytes), and waits for the device to take it; a
     * failing status throws.
     */
    suspend fun sendPacket(packet: app.elvilio.CodedPacket) {
        val body = ByteArray(packet.capacity)
        val writer = checkNotNull(packet.bodyWriter) { "no body writer" }
        var written = 0
        while (written < body.size) {
            val n = writer(body, written, body.size - written)
            if (n <= 0) break
            written += n
        }
        val (status, _) = sendRequest(FlaggedBinaryPayload(packet.height and 1 != 0, packet.height and 2 != 0, packet.width, body))
        if (status != 0) throw java.io.IOException("command ${packet.width} fail $status")
    }

    /**
     * Sends [task], whose [capacity][app.elvilio.AbstractSizedBase.capacity] body bytes its body writer (onWrite)
     * writes, for its effect alone; a failing status throws.
     */
    suspend fun submitTask(task: app.elvilio.AbstractSizedBase) {
        val body = ByteArray(task.capacity)
        @Suppress("UNCHECKED_CAST")
        val writer = checkNotNull(task.callback as ((ByteArray, Int, Int) -> Int)?) { "no body writer" }
        var written = 0
        while (written < body.size) {
            val n = writer(body, written, body.size - written)
            if (n <= 0) break
            written += n
        }
        val (status, _) = sendRequest(FlaggedBinaryPayload(task.height and 1 != 0, task.height and 2 != 0, task.width, body))
        check(status == 0) { "command ${task.width} fail $status" }
    }

    /**
     * Sends one int [value] to the device for its effect (command 0 with the value as the one int of its list, as
     * SendIntegerCoroutine sends a value; which command the value goes by is inferred, no file gives it). A failing
     * status throws.
     */
    suspend fun sendValue(value: Int) {
        submitTask(app.elvilio.IntListRequest(listOf(value)))
    }

    /**
     * Reads one little-endian int the device holds for the phone: the bit flags of the phone sensors it asks for
     * (SensorMonitor). Command [READ_INT] (its number is chosen: no file gives it); a failing status or a short
     * reply throws.
     */
    suspend fun readInt(): Int {
        val (status, bytes) = sendRequest(FlaggedBinaryPayload(false, false, READ_INT, null))
        check(status == 0 && bytes.size >= 4) { "read int fail $status" }
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt()
    }

    /**
     * Reads a string the device holds for the phone: its SKU, the model it reports under device info key 0
     * (command 31). Which string this no-argument read gives is inferred (its frame, CoroutineState1, is all that
     * names it); a failing status throws.
     */
    suspend fun readString(): String {
        val bytes = requestReply(FlaggedBinaryPayload(false, false, 31,
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(app.elvilio.DeviceInfoKey.SKU.code).array()), ByteArray(0))
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * [sendAndRecordTiming] as its frame (DeviceContinuation) names it: the (wait, buffer) poll of ServiceClient that
     * keeps the client across its one suspension, as sendWithTimings's frame does.
     */
    suspend fun connect(wait: Boolean, buffer: ByteArray): Int? = sendAndRecordTiming(wait, buffer)

    /** [write] as its frame (NinthContinuation, which keeps the bytes across the send) names it. */
    suspend fun uploadRecord(bytes: ByteArray) = write(bytes)

    /** Sends [frame] to the device as one vbinder frame (command 17, as the dispatcher's frames go). */
    suspend fun write(frame: ByteArray) = app.elvilio.binderBatchSendData(this, listOf(frame))

    // The device calls the hand-written continuation frames re-enter (OptionsContinuation, PageContinuation,
    // ReadLongContinuation, …): their owners. Which query or command each one is goes by the orphaned bodies of the
    // matching shape (DeviceQueryCoroutine's queries, remoteCall's int commands, SendPacketCoroutine's pair); no
    // file names the pairing, so it is inferred, and said so at each.

    /** Waits for the link's start handshake, which devices at protocol 5 and later complete. */
    suspend fun prepareIfSupported() {
        if (version >= 5) (endpoint as ElviLioConnection).ready.await()
    }

    /** Older devices show they are ready by opening status bit 0; waits for it (off the caller's thread). */
    suspend fun prepareLegacy() {
        withContext(Dispatchers.IO) { (endpoint as ElviLioConnection).statusBit0.awaitOpen() }
    }

    /** The continuous stream [request] (StreamRequests' applySettings), as a member for the frames that call it so. */
    suspend fun applySettings(request: app.elvilio.StreamRequest): Int = runStream(request)

    /** One of DeviceQueryCoroutine's queries ([case]), on the IO dispatcher: the device's reply bytes. */
    private suspend fun query(case: Int): ByteArray = withContext(Dispatchers.IO) {
        suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
            app.elvilio.DeviceQueryCoroutine(this@ServiceClient, completion, case).invokeSuspend(Result.success(Unit))
        }
    } as ByteArray

    /**
     * Which edge of the device's display points up (its first reply byte, as RotationValue reads it); [previous],
     * or TOP_UP, while the device reports none. The query is DeviceQueryCoroutine's first (command 16; inferred).
     */
    suspend fun getRotation(previous: RotationValue?): RotationValue {
        val data = query(0)
        if (data.isEmpty()) return previous ?: RotationValue.TOP_UP
        return RotationValue.fromByte(data[0])
    }

    /** A long the device holds, little-endian (DeviceQueryCoroutine's command 10 query; inferred). */
    suspend fun readLong(): Long {
        val data = query(2)
        check(data.size >= 8) { "read long fail: ${data.size} bytes" }
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getLong()
    }

    /** An int the device may hold, little-endian; null when its reply is empty (command 37 query; inferred). */
    suspend fun readOptionalInt(): Int? {
        val data = query(4)
        if (data.size < 4) return null
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt()
    }

    /** Sends [value] with command 33 (remoteCall's first kind; inferred) and gives the reply. */
    suspend fun request(value: Int): ByteArray =
        withContext(Dispatchers.IO) { app.elvilio.remoteCall(0, this@ServiceClient, value) } as ByteArray

    /** Sends [options] (0 when none) with command 24 (remoteCall's second kind; inferred) and gives the reply. */
    suspend fun applyOptions(options: Int?): ByteArray =
        withContext(Dispatchers.IO) { app.elvilio.remoteCall(1, this@ServiceClient, options ?: 0) } as ByteArray

    /** Sends the pair with command 23 (SendPacketCoroutine: [first] then [second], little-endian); gives the reply. */
    suspend fun sendPair(first: Int, second: Int): ByteArray =
        withContext(Dispatchers.IO) { app.elvilio.SendPacketCoroutine(this@ServiceClient, first, second).invoke(this) } as ByteArray

    /**
     * Starts the device's reverse stream (the phone's data flowing to the device) with [config] as the command's
     * payload: command 38, the query DeviceQueryCoroutine sends with an empty body (the pairing and the payload are
     * inferred). Gives the reply.
     */
    suspend fun startReverse(config: ByteArray?): ByteArray =
        if (config == null) query(5) else requestReply(FlaggedBinaryPayload(false, false, 38, null), config)

    /**
     * Sends [payload] with command 3 (DeviceQueryCoroutine's last query; inferred), waiting for the device if [wait],
     * then waits until the device is no longer busy: its acknowledgement. Gives the reply.
     */
    suspend fun sendAndAck(wait: Boolean, payload: ByteArray?): ByteArray {
        val (status, bytes) = sendRequest(FlaggedBinaryPayload(wait, false, 3, payload))
        check(status == 0) { "command 3 fail $status" }
        waitForIdle()
        return bytes
    }

    companion object {
        /** The audio fetch command (inferred: no file gives its number). */
        const val AUDIO_FRAME = 5

        /** The command that reads the device's requested-sensor flags (chosen: no file gives its number). */
        const val READ_INT = 35

        /** [requestReply] as the callers that name the client first write it. */
        @JvmStatic
        suspend fun sendRequest(client: ServiceClient, request: PayloadRecord, body: ByteArray): ByteArray =
            client.requestReply(request, body)
    }
}
