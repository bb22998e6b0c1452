package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * One-way vbinder frames on their way to the device, batched: frames wait in a queue and the "BinderBatchSender"
 * loop (BinderBatchSendTask's kind 0) sends them in batches of up to 128 KiB (command 17, binderBatchSendData).
 * [job] is that loop; its flush sends what is queued at once.
 */
class UsbAudioPipe(@JvmField val elviLioDevice: ServiceClient, scope: CoroutineScope) {
    private val packets = Channel<ByteArray>(Channel.UNLIMITED)

    /** A frame the last batch had no room for; it starts the next one. Only the send loop touches it. */
    private var carry: ByteArray? = null

    @JvmField
    val job = Sender(scope.launch(CoroutineName("BinderBatchSender")) { BinderBatchSendTask(0, this@UsbAudioPipe).run() })

    /** Queues one frame for the device. */
    fun send(packet: ByteArray) {
        packets.trySend(packet)
    }

    /**
     * Waits for the next frame, then takes the frames queued behind it while the batch stays within [maxBytes]
     * (a single larger frame goes alone).
     */
    suspend fun collectPackets(maxBytes: Int): List<ByteArray> {
        val first = carry ?: packets.receive()
        carry = null
        val batch = arrayListOf(first)
        var total = first.size
        while (true) {
            val next = packets.tryReceive().getOrNull() ?: break
            if (total + next.size > maxBytes) {
                carry = next
                break
            }
            batch.add(next)
            total += next.size
        }
        return batch
    }

    /** Stops the send loop; frames still queued are dropped. */
    fun close() {
        job.loop.cancel()
        packets.close()
    }

    /** The send loop, and the way to send what is queued without waiting for it. */
    inner class Sender(@JvmField val loop: Job) {
        /** Sends the frames queued now, if any, in one batch. */
        suspend fun flush() {
            val batch = ArrayList<ByteArray>()
            while (true) batch.add(packets.tryReceive().getOrNull() ?: break)
            if (batch.isNotEmpty()) binderBatchSendData(elviLioDevice, batch)
        }
    }

    companion object {
        /** [collectPackets] in the form the pipe's own suspension frames call it. */
        @JvmStatic
        suspend fun collectPackets(pipe: UsbAudioPipe, maxBytes: Int): List<ByteArray> = pipe.collectPackets(maxBytes)
    }
}
