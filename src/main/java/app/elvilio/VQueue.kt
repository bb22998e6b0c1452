package app.elvilio

import app.telemetry.TelemetryLogger
import app.transport.ServiceClient
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The IP packets going to the device: queued, and sent by one sender at a time in batches of at most
 * [MAX_BATCH] bytes as command 9, each packet after its int length (little-endian).
 */
class VQueue(private val device: ServiceClient, private val scope: CoroutineScope) {
    internal val mutex = Mutex()
    internal val packets = ArrayDeque<ByteArray>()
    internal var sender: Job? = null

    /** Queues [packet] and starts a sender when none runs. */
    suspend fun send(packet: ByteArray) {
        mutex.withLock {
            packets.addLast(packet)
            if (sender?.isActive != true) {
                sender = scope.launch(Dispatchers.IO + CoroutineName("Send network")) { drain() }
            }
        }
    }

    private suspend fun drain() {
        while (true) {
            val batch = mutex.withLock {
                val taken = ArrayList<ByteArray>()
                var size = 0
                while (packets.isNotEmpty() && (taken.isEmpty() || size + packets.first().size + 4 <= MAX_BATCH)) {
                    size += packets.first().size + 4
                    taken.add(packets.removeFirst())
                }
                if (taken.isEmpty()) sender = null
                taken
            }
            if (batch.isEmpty()) return
            val body = ByteBuffer.allocate(batch.sumOf { it.size + 4 }).order(ByteOrder.LITTLE_ENDIAN)
            for (packet in batch) body.putInt(packet.size).put(packet)
            // A batch that fails is dropped, as a link drops packets; the failure is logged.
            try {
                val (status, _) = device.sendRequest(FlaggedBinaryPayload(false, false, 9, body.array()))
                if (status != 0) throw java.io.IOException("status $status")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                TelemetryLogger.logEventWithCause(NetworkRouter.LOG, "send fail", e, 4)
            }
        }
    }

    companion object {
        const val MAX_BATCH = 65536
    }
}
