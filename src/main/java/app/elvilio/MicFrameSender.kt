package app.elvilio

import android.media.MediaCodec
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope

/**
 * Queues one encoded mic frame ([frame], written up to its position) for the "Send mic" loop (BufferFlushJob),
 * which sends the queued frames in batches. At 16 frames waiting, the oldest is dropped for the new one and counted
 * as a mic drop (MicAacEncoder's queue filter).
 */
class MicFrameSender(
    private val encoder: MicAacEncoder,
    private val frame: ByteBuffer,
    private val info: MediaCodec.BufferInfo,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        frame.flip()
        encoder.metrics.micSamples.addSample(frame.remaining().toFloat())
        encoder.deviceSink.enqueue(frame, info.flags, { true }, {})
    }
}
