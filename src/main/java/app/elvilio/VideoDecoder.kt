/*
 * Receives video frames from the device and feeds them to a MediaCodec. readAndDecode reads one
 * frame into the shared frameBuffer and passes it to handleOneFrame. handleOneFrame records timing
 * metrics, then, under decoderLock, copies the payload into a free codec input buffer, or hands
 * the frame to writeBulkFrame when none is free. receiveLoop keeps re-applying the receive
 * settings until receiving has ended.
 */
package app.elvilio

import android.media.MediaCodec
import android.util.Size
import app.transport.Connection
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import java.io.BufferedWriter
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Receives video frames from the USB device and feeds them to a MediaCodec decoder.
 */
class VideoDecoder(
    private val elviLioDevice: ServiceClient,
    private val surface: Connection,
    private val metrics: TelemetryMetrics,
    sessionScope: CoroutineScope
) {
    private var receiveThread: Thread? = null
    private var receiveEnded = false

    private var codec: MediaCodec? = null
    private var pendingFrame: ByteArray? = null
    /**
     * Indices of codec input buffers that are ready to fill; guarded by decoderLock.
     */
    private val freeInputBuffers = ArrayDeque<Int>()
    /**
     * One 1 MiB buffer reused for every read, so each frame overwrites the previous one.
     */
    private val frameBuffer = ByteArray(1048576)
    private val videoSizeState = MutableStateFlow(Size(0, 0))
    private val videoSizeFlow: StateFlow<Size> = videoSizeState.asStateFlow()
    private val decoderLock = ReentrantLock()
    private val queue = BatteryEventQueue()
    private val receiveLock = ReentrantLock()

    /**
     * Child of the session's Job with supervisor semantics: it is cancelled with the session, but
     * one failing child does not cancel its siblings.
     */
    private val scope = CoroutineScope(
        sessionScope.coroutineContext + SupervisorJob(sessionScope.coroutineContext[Job])
    )

    private val stats: FrameDump2 = FrameDump2()

    fun handleOneFrame(length: Int, data: ByteArray) {
        pendingFrame = data
        // Frame layout: 8-byte pts, 4-byte flags, then the encoded payload from offset 12.
        val bb = ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN)
        val pts = bb.getLong()
        val flags = bb.getInt()
        metrics.infered = pts

        // A zero videoPts means there was no earlier frame, so no interval is recorded.
        if (metrics.videoPts != 0L) {
            val interval = (System.currentTimeMillis() - metrics.videoPts).toFloat()
            metrics.videoRecvInterval.record(interval)
        }
        metrics.videoPts = System.currentTimeMillis()
        val tb = metrics.timeBase
        // Nanoseconds on the shared time base divided by 1000; with renderMicros 5000 and pts
        // 4200, a latency of 800 is recorded.
        val renderMicros = (System.nanoTime() + tb.offsetNanos - tb.startTime) / 1000
        metrics.renderLatency.record((renderMicros - pts).toFloat())

        decoderLock.withLock {
            val inputIndex = freeInputBuffers.removeFirstOrNull()
            // With no free input buffer, the frame goes to writeBulkFrame, blocking this thread
            // while decoderLock is still held.
            if (inputIndex == null) {
                runBlocking {
                    writeBulkFrame(this@VideoDecoder, data, length, pts, flags)
                }
                return
            }
            try {
                val inputBuf = codec?.getInputBuffer(inputIndex)!!
                // Skips the header, so a 1012-byte frame queues 1000 payload bytes. A null codec
                // makes the assertion above throw, and the catch below logs it.
                inputBuf.put(data, 12, length - 12)
                codec?.queueInputBuffer(inputIndex, 0, length - 12, pts, flags)
            } catch (e: Exception) {
                android.util.Log.e("VideoDecoder", "handleOneFrame: ", e)
            }
        }
    }

    @Throws(IOException::class)
    fun dump(writer: BufferedWriter) {
        writer.write("====== video ======\n")
        codec?.let {
            writer.write("codec: ${it.name}\n")
            writer.write("hwaccel: ${it.codecInfo.isHardwareAccelerated}\n")
        }
        writer.write("video size: ${videoSizeFlow.value.width}x${videoSizeFlow.value.height}\n")
        writer.write("received: ${stats.receivedFrame.get()}\n")
        writer.write("last received: ${stats.lastReceived}\n")
        writer.write("queue depth: ${runBlocking { queue.drainAll() }.toInt()}\n")
        writer.write("\n")
    }

    /**
     * Reads one frame into [frameBuffer] and decodes it; sleeps briefly when nothing was read.
     * Devices below protocol version 5 are signalled before each read. Frames shorter than
     * the 12-byte header are skipped.
     */
    fun readAndDecode() {
        // Older protocol versions get statusBit0 signalled and read with mode 0; version 5 and up
        // read with mode 1.
        val size = if (elviLioDevice.getVersion() < 5) {
            (elviLioDevice.endpoint as ElviLioConnection).statusBit0.signal()
            runBlocking {
                readFrameSize(this@VideoDecoder, 0)
            }
        } else {
            runBlocking {
                readFrameSize(this@VideoDecoder, 1)
            }
        }
        if (size == null) {
            // Null means nothing was read; the short sleep keeps the caller from spinning.
            Thread.sleep(1L)
        } else {
            // A frame shorter than its 12-byte header is dropped without being counted.
            if (size < 12) return
            stats.receivedFrame.incrementAndGet()
            stats.lastReceived = System.currentTimeMillis()
            handleOneFrame(size, frameBuffer)
        }
    }

    private fun isReceiveEnded(): Boolean = receiveLock.withLock { receiveEnded }

    /**
     * Keeps the continuous video stream running, restarting it after it ends or fails,
     * until receiving has been ended.
     */
    suspend fun receiveLoop() {
        while (!isReceiveEnded()) {
            try {
                // applySettings returns when the stream stops; unless receiving has ended, the
                // loop waits 30 ms and then restarts it.
                elviLioDevice.applySettings(createReceiveSettings())
                if (!isReceiveEnded()) {
                    android.util.Log.w("VideoDecoder", "Video receive ended, restart continuous stream")
                    delay(30)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isReceiveEnded()) {
                    android.util.Log.e("VideoDecoder", "Video receive error", e)
                    delay(30)
                }
            }
        }
    }

}
