/*
 * Binds to the USB interface named "ELVILIO" and routes every transfer through a NativeBridge
 * built on the connection's file descriptor. Construction starts two threads. "UsbSignal"
 * repeatedly sends commandBuffer out the bulk-out endpoint, mirrors the bits of its first byte
 * into eight gates and completes ready. "UsbRead" reads bulk-in packets and hands each one to the
 * pendingRequests entry whose id matches the packet header. Commands go out through the two
 * mutex-guarded write methods as a 13-byte header plus payload, in control transfers of up to 2048
 * bytes. Each transfer records sizes and durations into the shared StreamStatistics.
 */
package app.elvilio

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import usbio.NativeBridge

/**
 * Construction throws IllegalArgumentException when no matching interface exists and IOException
 * when the device cannot be opened; the background threads start only after both checks pass.
 */
internal class ElviLioConnection(
    context: Context,
    usbDevice: UsbDevice,
    stats: StreamStatistics
) {
    @JvmField
    val usbDevice: UsbDevice = usbDevice

    /**
     * The non-null assertion makes construction throw if the USB service is unavailable.
     */
    val usbManager: UsbManager = context.getSystemService(UsbManager::class.java)!!
    val usbInterface: UsbInterface

    /**
     * Endpoints are bound by position (0, 1, 2), not by type or direction, so the device must list
     * them in that order.
     */
    val controlEndpoint: UsbEndpoint
    val bulkInEndpoint: UsbEndpoint
    val bulkOutEndpoint: UsbEndpoint

    val connection: UsbDeviceConnection
    @JvmField
    val nativeBridge: NativeBridge
    val stats: StreamStatistics = stats

    /**
     * Matches the 16384 bytes readChunk requests. The first 12 bytes of a packet are the response
     * header, which leaves 16372 payload bytes in the first packet.
     */
    val readBuffer: ByteArray = ByteArray(16384)
    @JvmField
    val commandBuffer: ByteArray = ByteArray(512)

    /**
     * Gates 0 through 6 follow bits 0 through 6 of commandBuffer[0]; statusBit7 follows any higher
     * bit.
     */
    val statusBit0: QrCodeGate = QrCodeGate()
    val statusBit1: QrCodeGate = QrCodeGate()
    val statusBit2: QrCodeGate = QrCodeGate()
    val statusBit3: QrCodeGate = QrCodeGate()
    val statusBit4: QrCodeGate = QrCodeGate()
    val statusBit5: QrCodeGate = QrCodeGate()
    val statusBit6: QrCodeGate = QrCodeGate()
    val statusBit7: QrCodeGate = QrCodeGate()

    val busyState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** Completes with the first status the device signals: the link is up. */
    val ready: CompletableDeferred<Unit> = CompletableDeferred()
    /**
     * Held for the whole of a command, so one command's header and continuation chunks never
     * interleave with another's.
     */
    val writeMutex: Mutex = Mutex()

    /**
     * Written by both threads and read by the signal loop; once the read thread sets it, the
     * signal loop exits at its next check.
     */
    @Volatile
    @JvmField
    var closed: Boolean = false

    /**
     * Keyed by the request id the device echoes in the first int of a response. The read loop
     * handles three value kinds: CaptureCallbackTask, PendingRequest and StreamRequest.
     */
    @JvmField val pendingRequests: ConcurrentHashMap<Int, PendingCallback> = ConcurrentHashMap()
    val signalThread: Thread

    init {
        var matched: UsbInterface? = null

        // The first interface with the exact name wins; later matches are ignored.
        for (i in 0 until this.usbDevice.getInterfaceCount()) {
            val iface = this.usbDevice.getInterface(i)
            if (iface.getName() == "ELVILIO") {
                matched = iface
                break
            }
        }

        // A missing interface and a wrong endpoint count raise the same exception.
        if (matched == null) {
            throw IllegalArgumentException("Not ELVILIO device")
        } else if (matched.getEndpointCount() != 3) {
            throw IllegalArgumentException("Not ELVILIO device")
        }

        this.usbInterface = matched
        this.controlEndpoint = this.usbInterface.getEndpoint(0)
        this.bulkInEndpoint = this.usbInterface.getEndpoint(1)
        this.bulkOutEndpoint = this.usbInterface.getEndpoint(2)

        // UsbManager.openDevice returns null when the device cannot be opened, for example without
        // user permission.
        val deviceConnection = this.usbManager.openDevice(this.usbDevice)
        if (deviceConnection == null) {
            throw IOException("Could not open device")
        }
        this.connection = deviceConnection

        this.nativeBridge = NativeBridge(deviceConnection.getFileDescriptor())

        // The signal thread stops when a transfer returns a negative value or when closed is set.
        // Its finally block is the only place in this class that closes the device connection.
        val signal = Thread(Runnable {
            try {
                while (!closed) {
                    if (bulkWrite(commandBuffer) < 0) {
                        break
                    }
                    updateStatusFlags()
                    // A CompletableDeferred completes only once, so later calls return false and
                    // do nothing. If the first transfer fails, ready never completes.
                    ready.complete(Unit)
                }
            } finally {
                closed = true
                deviceConnection.close()
            }
        })
        signal.setName("UsbSignal")
        signal.start()
        this.signalThread = signal

        // Any exception ends reading for good: closed stops the signal loop, and pending entries
        // are failed with an IOException, wrapping any other exception type.
        val read = Thread(Runnable {
            try {
                readLoop()
            } catch (error: Exception) {
                closed = true
                failPending(error as? IOException ?: IOException(error))
            }
        })
        read.setName("UsbRead")
        read.start()
    }

    /**
     * Callers pass the transfer length as request, so controlTransfer records it as the size
     * sample. The duration sample is taken in finally, so it is recorded even when the bridge
     * throws.
     */
    fun controlTransfer(requestType: Int, request: Int, buffer: ByteArray?): Int {
        val startNanos = System.nanoTime()
        stats.transferStart = startNanos
        stats.controlPending.addSample(0f)
        stats.controlSizes.addSample(request.toFloat())
        try {
            return nativeBridge.write(controlEndpoint.getAddress(), requestType, request, 1000, buffer)
        } finally {
            stats.controlDurations.addSample((System.nanoTime() - stats.transferStart).toFloat())
            stats.transferStart = 0L
        }
    }

    /**
     * On failure, bulkRead still records the elapsed time and a size of 0 before rethrowing, so a
     * failed read counts as an empty transfer.
     */
    fun bulkRead(length: Int, buffer: ByteArray?): Int {
        val startNanos = System.nanoTime()
        val durations = stats.bulkDurations
        stats.bulkStart = startNanos
        stats.bulkPending.addSample(0f)
        try {
            val result = nativeBridge.read(bulkInEndpoint.getAddress(), length, buffer)
            durations.addSample((System.nanoTime() - stats.bulkStart).toFloat())
            stats.bulkStart = 0L
            stats.bulkSizes.addSample(result.toFloat())
            return result
        } catch (error: Exception) {
            durations.addSample((System.nanoTime() - stats.bulkStart).toFloat())
            stats.bulkStart = 0L
            stats.bulkSizes.addSample(0f)
            throw error
        }
    }

    /**
     * Always asks for a full 16384-byte chunk into the buffer; the return value is the packet
     * length, or a negative value that readLoop treats as an error.
     */
    fun readChunk(buffer: ByteArray?): Int {
        val startNanos = System.nanoTime()
        val sizes = stats.bulkSizes
        stats.bulkStart = startNanos
        stats.bulkPending.addSample(0f)
        try {
            val result = nativeBridge.readWithTimeout(
                bulkInEndpoint.getAddress(),
                16384,
                -1,
                buffer
            )
            stats.bulkDurations.addSample((System.nanoTime() - stats.bulkStart).toFloat())
            stats.bulkStart = 0L
            sizes.addSample(result.toFloat())
            return result
        } catch (error: Exception) {
            stats.bulkDurations.addSample((System.nanoTime() - stats.bulkStart).toFloat())
            stats.bulkStart = 0L
            sizes.addSample(0f)
            throw error
        }
    }

    /**
     * Header layout, little-endian: command (int), subcommand (1 byte), payloadLength (int),
     * totalLength (int), giving 13 bytes. The writer is called with (buffer, offset, maxBytes)
     * until the requested span is filled. It must return a positive count each time, or the fill
     * loop never ends.
     */
    suspend fun writeCommand(command: Int, subcommand: Int, payloadLength: Int, totalLength: Int, writer: (ByteArray, Int, Int) -> Int) {
        // The buffer is sized to the first transfer only. For example, totalLength 100 gives 113
        // bytes, and totalLength 5000 gives 2048.
        val size = minOf(2048, totalLength + 13)
        val buffer = ByteArray(size)
        // 13-byte header: int, byte, int, payload length
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(command)
            .put(subcommand.toByte())
            .putInt(payloadLength)
            .putInt(totalLength)

        writeMutex.lock()
        try {
            // 2035 payload bytes plus the 13-byte header exactly fill one 2048-byte transfer.
            if (totalLength <= 2035) {
                var bytesWritten = 0
                while (bytesWritten < totalLength) {
                    bytesWritten += writer(buffer, bytesWritten + 13, totalLength - bytesWritten)
                }

                // Example: totalLength 499 sends 512 bytes. Because 512 is a multiple of 512 and
                // not 2048, a zero-length transfer follows. totalLength 2035 sends 2048 bytes and
                // no zero-length transfer.
                val transferLength = totalLength + 13
                if (transferLength != controlTransfer(0, transferLength, buffer)) {
                    throw IOException("Write command fail")
                } else if (transferLength != 2048 && transferLength % 512 == 0 && controlTransfer(
                        0,
                        0,
                        buffer
                    ) != 0
                ) {
                    throw IOException("Write command fail")
                }
            } else {
                var bytesWritten = 0
                while (bytesWritten < 2035) {
                    bytesWritten += writer(buffer, bytesWritten + 13, 2035 - bytesWritten)
                }

                if (2048 != controlTransfer(0, 2048, buffer)) {
                    throw IOException("Write command fail")
                }

                // For totalLength 5000, current takes the values 2035 and 4083, giving chunks of
                // 2048 and 917. Each chunk is written from offset 0 and overwrites the header
                // bytes.
                val stepRange = 2035 until totalLength step 2048
                var current = stepRange.first
                val last = stepRange.last
                val step = stepRange.step
                // The step is positive and totalLength exceeds 2035 in this branch, so at least
                // one continuation chunk is sent.
                if ((step > 0 && current <= last) || (step < 0 && last <= current)) {
                    while (true) {
                        val chunk = minOf(totalLength - current, 2048)
                        var chunkWritten = 0
                        while (chunkWritten < chunk) {
                            chunkWritten += writer(buffer, chunkWritten, chunk - chunkWritten)
                        }

                        if (chunk != controlTransfer(0, chunk, buffer)) {
                            throw IOException("Write response fail")
                        }

                        if (current == last) {
                            break
                        }
                        current += step
                    }
                }
            }
        } finally {
            writeMutex.unlock()
        }
    }

    /**
     * Uses the same header as writeCommand, but the final header int is the payload size, or 0
     * when payload is null. A null payload sends only the 13-byte header.
     */
    suspend fun writeCommandWithPayload(command: Int, subcommand: Int, payloadLength: Int, payload: ByteArray?) {
        val size = minOf(2048, (payload?.size ?: 0) + 13)
        val buffer = ByteArray(size)
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(command)
            .put(subcommand.toByte())
            .putInt(payloadLength)
            .putInt(payload?.size ?: 0)

        writeMutex.lock()
        try {
            if (payload != null) {
                // Larger payloads send their first 2035 bytes behind the header in one 2048-byte
                // transfer, then the rest in chunks of up to 2048 bytes.
                if (payload.size > 2035) {
                    System.arraycopy(payload, 0, buffer, 13, 2035)
                    if (controlTransfer(0, 2048, buffer) != 2048) {
                        throw IOException("Write command fail")
                    }

                    val stepRange = 2035 until payload.size step 2048
                    var current = stepRange.first
                    val last = stepRange.last
                    val step = stepRange.step
                    // Returns when there are no continuation chunks; the finally block still
                    // unlocks the mutex.
                    if ((step <= 0 || current > last) && (step >= 0 || last > current)) {
                        return
                    }
                    while (true) {
                        val chunk = minOf(payload.size - current, 2048)
                        if (chunk != controlTransfer(current, chunk, payload)) {
                            throw IOException("Write response fail")
                        }
                        if (current == last) {
                            break
                        }
                        current += step
                    }
                } else {
                    // As in writeCommand, a total of 512, 1024 or 1536 bytes is followed by a
                    // zero-length transfer.
                    System.arraycopy(payload, 0, buffer, 13, payload.size)
                    val transferLength = payload.size + 13
                    if (transferLength != controlTransfer(0, transferLength, buffer)) {
                        throw IOException("Write command fail")
                    } else {
                        val transferLength2 = payload.size + 13
                        if (transferLength2 != 2048 && transferLength2 % 512 == 0 && controlTransfer(
                                0,
                                0,
                                buffer
                            ) != 0
                        ) {
                            throw IOException("Write command fail")
                        }
                    }
                }
            } else if (controlTransfer(0, 13, buffer) != 13) {
                throw IOException("Write command fail")
            }
        } finally {
            writeMutex.unlock()
        }
    }

    /**
     * Only PendingRequest entries are removed from the map and from the service's id set. The
     * id-set removal happens under that set's lock, before the continuation resumes.
     * CaptureCallbackTask and StreamRequest entries stay in the map. Removing while iterating is
     * allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    private fun failPending(error: IOException) {
        for (callback in pendingRequests.values) {
            when (callback) {
                is CaptureCallbackTask -> callback.fail(error)
                is PendingRequest -> {
                    pendingRequests.remove(callback.requestId)
                    val ids = callback.service.extras as LinkedHashSet<Int>
                    synchronized(ids) { ids.remove(callback.requestId) }
                    callback.continuation.resumeWithException(error)
                }
                is StreamRequest -> callback.scope.completeExceptionally(error)
            }
        }
    }

    fun bulkWrite(data: ByteArray): Int {
        return nativeBridge.transfer(bulkOutEndpoint.getAddress(), data)
    }

    /**
     * Example: a first byte of 0x05 opens gates 0 and 2 and closes gates 1 and 3 through 7.
     */
    fun updateStatusFlags() {
        if ((commandBuffer[0].toInt() and 1) != 0) {
            statusBit0.open()
        } else {
            statusBit0.close()
        }

        if ((commandBuffer[0].toInt() and 2) != 0) {
            statusBit1.open()
        } else {
            statusBit1.close()
        }

        if ((commandBuffer[0].toInt() and 4) != 0) {
            statusBit2.open()
        } else {
            statusBit2.close()
        }

        if ((commandBuffer[0].toInt() and 8) != 0) {
            statusBit3.open()
        } else {
            statusBit3.close()
        }

        if ((commandBuffer[0].toInt() and 16) != 0) {
            statusBit4.open()
        } else {
            statusBit4.close()
        }

        if ((commandBuffer[0].toInt() and 32) != 0) {
            statusBit5.open()
        } else {
            statusBit5.close()
        }

        if ((commandBuffer[0].toInt() and 64) != 0) {
            statusBit6.open()
        } else {
            statusBit6.close()
        }

        // The byte is sign-extended. For 0x80, toInt gives -128, and -128 and ~127 is nonzero, so
        // statusBit7 opens.
        if ((commandBuffer[0].toInt() and 127.inv()) != 0) {
            statusBit7.open()
        } else {
            statusBit7.close()
        }
    }

    @Throws(IOException::class)
    fun readLoop() {
        read@ while (true) {
            // Every packet is read into the shared readBuffer, so its contents must be copied out
            // before the next readChunk.
            val packetLength = readChunk(readBuffer)
            if (packetLength < 0) {
                throw IOException("error $packetLength")
            }

            // Packets shorter than the 12-byte header are skipped without further checks.
            if (packetLength < 12) {
                continue
            }

            val responseId = ByteBuffer.wrap(readBuffer).order(ByteOrder.LITTLE_ENDIAN).getInt()

            // Packets whose id has no pending entry are dropped without reading any continuation
            // chunks.
            if (pendingRequests.containsKey(responseId)) {
                val receiveStartNanos = System.nanoTime()
                // Response header: request id, status code, payload length
                val responseBuffer = ByteBuffer.wrap(readBuffer).order(ByteOrder.LITTLE_ENDIAN)
                // Re-read from a fresh wrapper, so callbackId equals responseId.
                val callbackId = responseBuffer.getInt()
                val statusCode = responseBuffer.getInt()
                val payloadLength = responseBuffer.getInt()
                // A negative length throws, which ends the read thread through its catch block.
                if (payloadLength < 0) {
                    throw IOException("Invalid packet")
                }
                val callback = pendingRequests[callbackId]
                // Handles an entry removed between containsKey and get: the continuation chunks
                // are still consumed. Example: payloadLength 40000 reads at offsets 16372 and
                // 32756, expecting chunks of 16384 and 7244 bytes.
                if (callback == null) {
                    val stepRange = 16372 until payloadLength step 16384
                    var current = stepRange.first
                    val last = stepRange.last
                    val step = stepRange.step
                    if ((step <= 0 || current > last) && (step >= 0 || last > current)) {
                        continue@read
                    }
                    while (true) {
                        val chunk = minOf(payloadLength - current, 16384)
                        if (readChunk(readBuffer) != chunk) {
                            throw IOException("Invalid packet")
                        }
                        if (current == last) {
                            break
                        }
                        current += step
                    }
                    continue@read
                } else if (callback is CaptureCallbackTask) {
                    val responseBytes = callback.data
                    if (payloadLength == 0) {
                        callback.complete(statusCode, 0)
                    } else if (responseBytes != null && responseBytes.size >= payloadLength) {
                        System.arraycopy(readBuffer, 12, responseBytes, 0, minOf(payloadLength, 16372))
                        if (payloadLength > 16372) {
                            val remaining = payloadLength - 16372
                            val bytesRead = bulkRead(remaining, responseBytes)
                            if (bytesRead != remaining) {
                                callback.fail(IOException("Invalid packet, want $remaining got $bytesRead"))
                                continue@read
                            }
                        }
                        // The task is completed with the status and byte count but stays in
                        // pendingRequests.
                        callback.complete(statusCode, payloadLength)
                    } else {
                        // Drain the rest of the packet before reporting the short buffer
                        val stepRange = 16372 until payloadLength step 16384
                        var current = stepRange.first
                        val last = stepRange.last
                        val step = stepRange.step
                        if ((step > 0 && current <= last) || (step < 0 && last <= current)) {
                            while (true) {
                                val chunk = minOf(payloadLength - current, 16384)
                                if (readChunk(readBuffer) != chunk) {
                                    callback.fail(IOException("Invalid packet"))
                                    continue@read
                                }
                                if (current == last) {
                                    break
                                }
                                current += step
                            }
                        }
                        callback.fail(IOException("Receive buffer too short"))
                    }
                    continue@read
                } else if (callback is PendingRequest) {
                    // Allocates exactly payloadLength bytes. On a short bulkRead, the request is
                    // removed from the map and the id set, and resumed with the error.
                    val responseBytes = ByteArray(payloadLength)
                    System.arraycopy(readBuffer, 12, responseBytes, 0, minOf(payloadLength, 16372))
                    if (payloadLength > 16372) {
                        val remaining = payloadLength - 16372
                        val bytesRead = bulkRead(remaining, responseBytes)
                        if (bytesRead != remaining) {
                            val ioError = IOException("Invalid packet, want $remaining got $bytesRead")
                            val dev = callback.service.endpoint as ElviLioConnection
                            dev.pendingRequests.remove(callback.requestId)

                            val stats = callback.service.extras as LinkedHashSet<Int>
                            synchronized(stats) {
                                (callback.service.extras as LinkedHashSet<Int>).remove(callback.requestId)
                            }

                            callback.continuation.resumeWithException(ioError)
                            continue@read
                        }
                    }

                    // Timing is recorded only for complete responses, using the request's start
                    // time and width.
                    val receiveEndNanos = System.nanoTime()
                    val statsObj = callback.service.primary
                    (statsObj as StreamStatistics).serviceClient.record(
                        callback.startNanos,
                        callback.request.width,
                        receiveEndNanos
                    )

                    val dev = callback.service.endpoint as ElviLioConnection
                    dev.pendingRequests.remove(callback.requestId)

                    val stats = callback.service.extras as LinkedHashSet<Int>
                    synchronized(stats) {
                        (callback.service.extras as LinkedHashSet<Int>).remove(callback.requestId)
                    }

                    // Resumes with Pair(statusCode, responseBytes) after removing the request, so
                    // each response is delivered once.
                    val resumeValue: Any? = statusCode
                    callback.continuation.resume(resumeValue to responseBytes, UnusedArgsHandler.FIRST as (Throwable, Any?, kotlin.coroutines.CoroutineContext) -> Unit)
                    continue@read
                } else if (callback !is StreamRequest) {
                    throw NoWhenBranchMatchedException()
                } else {
                    val responseBytes = ByteArray(payloadLength)
                    System.arraycopy(readBuffer, 12, responseBytes, 0, minOf(payloadLength, 16372))
                    if (payloadLength > 16372) {
                        val remaining = payloadLength - 16372
                        val bytesRead = bulkRead(remaining, responseBytes)
                        if (bytesRead != remaining) {
                            val ioError = IOException("Invalid packet, want $remaining got $bytesRead")
                            callback.scope.completeExceptionally(ioError)
                            continue@read
                        }
                    }

                    // Status 0 passes the bytes to the sink. runBlocking holds the read thread
                    // until emit returns, so a slow collector delays every later packet. A nonzero
                    // status completes the scope with that status; the entry is not removed here.
                    if (statusCode == 0) {
                        val statsObj = callback.elviLioDevice.primary
                        (statsObj as StreamStatistics).serviceClient.record(
                            callback.config,
                            receiveStartNanos,
                            System.nanoTime()
                        )

                        kotlinx.coroutines.runBlocking { callback.sink.emit(responseBytes) }
                    } else {
                        callback.scope.complete(statusCode)
                    }
                    continue@read
                }
            }
        }

    }
}
