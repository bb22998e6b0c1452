package app.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Gathers small chunks (the ADB bridge's socket reads) into frames of at most [maxFrameSize] bytes for
 * [consumer]. The first chunk after a quiet spell starts a drain (ElviLioTask kind 16) that waits
 * [flushDelayMillis], so the chunks arriving meanwhile go out together, then hands over one frame's worth of
 * pieces at a time until the queue is empty. With [ConcatMode.LENGTH32_CONCAT] each chunk goes after its
 * length (int, little-endian); with [ConcatMode.CONCAT] the chunks are joined as they are.
 */
class FrameQueue(
    @JvmField val scope: CoroutineScope,
    @JvmField val consumer: suspend (List<ByteArray>) -> Unit,
) {
    @JvmField
    var framing: ConcatMode = ConcatMode.CONCAT

    @JvmField
    var maxFrameSize: Int = 65536

    @JvmField
    var flushDelayMillis: Long = 0L

    /** Guards [frames] and [flushJob]. */
    @JvmField
    val lock = ReentrantLock()

    /** The chunks not yet handed over, oldest first. */
    @JvmField
    val frames = ArrayDeque<ByteArray>()

    /** The drain under way; null when none is, so the next chunk starts one. */
    @JvmField
    var flushJob: Job? = null

    /** [flushJob] as the queue's stop (SuspendBody case 8) names it. */
    var job: Job?
        get() = flushJob
        set(value) {
            flushJob = value
        }

    /** [frames] as the queue's stop names them. */
    val items: ArrayDeque<ByteArray>
        get() = frames

    /** Queues [chunk] (the caller's copy is kept as it is) and starts a drain when none is pending. */
    fun enqueue(chunk: ByteArray) {
        lock.withLock {
            frames.addLast(chunk)
            if (flushJob == null) {
                flushJob = scope.launch { elvilio.ElviLioTask(null, this@FrameQueue, 16).invoke(this) }
            }
        }
    }

    companion object {
        /**
         * Takes, under the queue's lock, the oldest chunks that fit one frame (at least one chunk), as the pieces
         * of that frame: each chunk after its length piece when the framing asks for it.
         */
        @JvmStatic
        fun takeFrames(queue: FrameQueue): List<ByteArray> {
            val pieces = ArrayList<ByteArray>()
            val header = if (queue.framing == ConcatMode.LENGTH32_CONCAT) 4 else 0
            var size = 0
            while (queue.frames.isNotEmpty()) {
                val next = queue.frames.first()
                if (pieces.isNotEmpty() && size + header + next.size > queue.maxFrameSize) break
                queue.frames.removeFirst()
                if (header != 0) pieces.add(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(next.size).array())
                pieces.add(next)
                size += header + next.size
            }
            return pieces
        }
    }
}
