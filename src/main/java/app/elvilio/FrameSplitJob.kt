package app.elvilio

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Walks a buffer of frames, each led by a 16-byte header (pts, flags, size),
 * and hands every frame to the decoder.
 */
internal class FrameSplitJob(
    private val totalLength: Int,
    private val data: ByteArray,
    private val decoder: StoreManager,
) {
    suspend fun run() {
        var offset = 0
        // The end is bounded by both values, so a totalLength larger than the array never reads
        // past it.
        val end = minOf(totalLength, data.size)
        // A header is only read while more than 16 bytes remain after offset.
        while (offset + 16 < end) {
            val header = ByteBuffer.wrap(data, offset, 16).order(ByteOrder.LITTLE_ENDIAN)
            val pts = header.getLong()
            val flags = header.getInt()
            val frameSize = header.getInt()
            offset += 16
            // Stops on a negative size or a frame running past end. With end 100 and offset 16, at
            // most 84 bytes are allowed.
            if (frameSize < 0 || frameSize > end - offset) break
            withContext(CoroutineName("handleOneFrame")) {
                feedCodecInput(flags, decoder, data, offset, frameSize, pts)
            }
            offset += frameSize
        }
    }
}
