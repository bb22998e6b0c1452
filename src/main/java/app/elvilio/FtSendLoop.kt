package app.elvilio

import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * The flash transfer's send loop (SuspendBody case 6, "FT: send loop"): takes the buffers queued on a
 * [UsbBufferedStream] (its byte-stream form) and writes them to the device's stream ([RemoteService2].sendData)
 * in chunks of at most [CHUNK] bytes. Up to [IN_FLIGHT] chunks are under way at once, each with its sequence
 * number (from 0), so the device can put them back in order. Ends when the queue is closed and every chunk
 * has gone; a failed write fails the loop.
 */
class FtSendLoop(
    private val stream: UsbBufferedStream,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = stream.device as RemoteService2
        @Suppress("UNCHECKED_CAST")
        val queue = stream.queue as ReceiveChannel<ByteBuffer>
        val permits = Semaphore(IN_FLIGHT)
        var sequence = 0
        for (buffer in queue) {
            while (buffer.hasRemaining()) {
                val chunk = ByteArray(minOf(CHUNK, buffer.remaining()))
                buffer.get(chunk)
                val number = sequence++
                permits.acquire()
                scope.launch {
                    try {
                        target.sendData(number, chunk)
                    } finally {
                        permits.release()
                    }
                }
            }
        }
    }

    companion object {
        const val CHUNK = 65536
        const val IN_FLIGHT = 64
    }
}
