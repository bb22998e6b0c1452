package app.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.jvm.internal.Ref

/**
 * Writes a batch of buffers as a command's body, straight into the transfer buffers (a [CodedPacket]'s
 * bodyWriter): each buffer's remaining bytes after their count (int, little-endian), so the body is
 * 4 + remaining bytes per buffer. [current] holds the record being written and [pending] the buffers not yet
 * started, so a record can span transfers; the buffers themselves are not consumed.
 */
class PacketBodyWriter(
    private val current: Ref.ObjectRef<Any?>,
    private val buffers: List<ByteBuffer>,
    private val pending: Ref.ObjectRef<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (ByteArray, Int, Int) -> Int {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: ByteArray, offset: Int, room: Int): Int {
        var written = 0
        while (written < room) {
            var record = current.element as ByteBuffer?
            if (record == null || !record.hasRemaining()) {
                val rest = (pending.element ?: buffers.iterator().also { pending.element = it }) as Iterator<ByteBuffer>
                if (!rest.hasNext()) break
                val next = rest.next().duplicate()
                record = ByteBuffer.allocate(4 + next.remaining()).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(next.remaining()).put(next)
                record.flip()
                current.element = record
            }
            val n = minOf(room - written, record.remaining())
            record.get(target, offset + written, n)
            written += n
        }
        return written
    }
}
