package app.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Takes the binder data of one receive-session reply: length-prefixed frames, each handed to the
 * dispatcher in turn.
 */
class BufferConsumer(private val dispatcher: BinderDispatcher, private val variant: Int) : (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        val frames = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        while (frames.remaining() >= 4) {
            val length = frames.getInt()
            val frame = frames.slice().order(ByteOrder.LITTLE_ENDIAN)
            frame.limit(length)
            frames.position(frames.position() + length)
            BinderDispatcher.dispatchIncoming(dispatcher, frame)
        }
    }
}
