package app.elvilio

import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

/**
 * Writes a batch of buffers back to back as a command's body, straight into the transfer buffers (the body
 * writer of an [AbstractSizedBase] command, `onWrite`): (buffer, offset, room) -> bytes written. [index] is the
 * buffer being written and [position] how far into it, so a buffer can span transfers; the buffers themselves
 * are not consumed. The mic's AAC batches (command 14) go this way.
 */
class BufferListWriter(
    private val index: Ref.IntRef,
    private val buffers: List<*>,
    private val position: Ref.IntRef,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (ByteArray, Int, Int) -> Int {
    override fun invoke(target: ByteArray, offset: Int, room: Int): Int {
        var written = 0
        while (written < room && index.element < buffers.size) {
            val source = (buffers[index.element] as ByteBuffer).duplicate()
            source.position(source.position() + position.element)
            val n = minOf(room - written, source.remaining())
            source.get(target, offset + written, n)
            written += n
            position.element += n
            if (!source.hasRemaining()) {
                index.element++
                position.element = 0
            }
        }
        return written
    }
}

/** The body writer of a command whose body is written into the transfer buffers (its callback). */
@Suppress("UNCHECKED_CAST")
var AbstractSizedBase.onWrite: ((ByteArray, Int, Int) -> Int)?
    get() = callback as ((ByteArray, Int, Int) -> Int)?
    set(value) {
        callback = value
    }
