package app.elvilio

import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Drains queued buffers from the encoder sink in batches and writes each batch to the device.
 * Every buffer's completion runs once its batch is done, also when writing fails.
 */
internal class BufferFlushJob(private val owner: MicAacEncoder) : suspend (CoroutineScope) -> Unit {
    /** The encoder's form: the encoder and the continuation (unused). */
    constructor(owner: MicAacEncoder, completion: Any?) : this(owner)

    /** The "Send mic" coroutine: runs the drain loop until cancelled. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val maxBatchSize = 65536
        while (true) {
            // Suspends until a buffer is queued. The first buffer is always taken, whatever its
            // size.
            val first = owner.deviceSink.awaitNext()
            val batch = mutableListOf(first)
            val counter = Ref.IntRef()
            // The counter starts at the first buffer's remaining bytes and is shared with every
            // BufferSizePredicate, along with the 65536 limit.
            counter.element = first.first.remaining()
            try {
                var pair = owner.deviceSink.takeNext(BufferSizePredicate(counter, maxBatchSize, 0))
                // takeNext returning null ends the batch.
                while (pair != null) {
                    batch.add(pair)
                    pair = owner.deviceSink.takeNext(BufferSizePredicate(counter, maxBatchSize, 1))
                }
                val buffersToWrite = batch.map { it.first }.toList()
                val numBytes = buffersToWrite.sumOf { it.remaining() }
                val task = IntPairWrapper(14, numBytes)
                task.onWrite = BufferListWriter(Ref.IntRef(), buffersToWrite, Ref.IntRef(), 1)
                owner.device.submitTask(task)
            } finally {
                // Runs in finally, so each buffer in the batch is completed once even if
                // submitTask throws.
                batch.forEach { (buf, completion) -> completion(buf) }
            }
        }
    }
}

/** The queued keys of the encoder's sink are its encoded buffers. */
private fun Any?.remaining(): Int = (this as ByteBuffer).remaining()
