package app.elvilio

import kotlin.jvm.internal.Ref

/**
 * The ADB bridge's frame sender (FrameQueue's consumer): joins one frame's pieces and writes them to the
 * device's socket as a one-way ISocket call (code 2) with the frame's sequence number from [sequence],
 * counting up from 0.
 */
class ConcatBuffersCoroutine(
    private val socket: ProxyInterface,
    private val sequence: Ref.IntRef,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (List<ByteArray>) -> Unit {
    override suspend fun invoke(pieces: List<ByteArray>) {
        val frame = ByteArray(pieces.sumOf { it.size })
        var offset = 0
        for (piece in pieces) {
            System.arraycopy(piece, 0, frame, offset, piece.size)
            offset += piece.size
        }
        if (frame.isEmpty()) return
        socket.invoke(2, arrayOf<Any?>(sequence.element++, frame))
    }
}
