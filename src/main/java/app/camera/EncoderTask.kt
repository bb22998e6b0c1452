package app.camera

import android.media.MediaCodec
import android.util.Log
import app.elvilio.BufferInfoEvent
import app.elvilio.ByteArrayPayload2
import app.elvilio.CameraServer

/**
 * The camera stream's "encoding" thread ([kind] 2): drains the H.264 encoder of [server] while the stream runs and
 * hands every output to the device as stream [streamId] (CameraServer.queueEncodedPacket, command 30). The codec
 * configuration goes as its own packet; frames travel in the server's pooled buffers. The encoded debug recording,
 * when on, gets every output too.
 */
class EncoderTask(private val server: CameraServer, private val streamId: Int, private val kind: Int) : Runnable {
    override fun run() {
        val info = MediaCodec.BufferInfo()
        try {
            while (server.streaming && !Thread.currentThread().isInterrupted) {
                val codec = server.encoder ?: break
                val index = codec.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US)
                if (index < 0) continue
                try {
                    val output = codec.getOutputBuffer(index) ?: continue
                    server.encodedDebugRecorder?.writeSample(output, info)
                    if (info.size <= 0) continue
                    output.position(info.offset)
                    output.limit(info.offset + info.size)
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        val config = ByteArray(info.size)
                        output.get(config)
                        server.queueEncodedPacket(streamId, ByteArrayPayload2(config))
                    } else {
                        val frame = server.frameTracker.obtain(info.size)
                        frame.fill(output, info.size)
                        server.queueEncodedPacket(streamId, BufferInfoEvent(frame, info))
                    }
                } finally {
                    codec.releaseOutputBuffer(index, false)
                }
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
            }
        } catch (e: IllegalStateException) {
            // The stream's stop releases the codec under this thread; that ends the loop.
            Log.d("CameraServer", "encoding thread $kind ends: ${e.message}")
        }
    }

    companion object {
        private const val DEQUEUE_TIMEOUT_US = 10_000L
    }
}
