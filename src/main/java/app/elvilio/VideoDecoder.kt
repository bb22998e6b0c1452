package app.elvilio

import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Size
import app.telemetry.TelemetryMetrics
import app.transport.Connection
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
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
    internal val surface: Connection,
    private val metrics: TelemetryMetrics,
    sessionScope: CoroutineScope
) {
    private var receiveThread: Thread? = null
    @JvmField var receiveEnded = false

    @JvmField var codec: MediaCodec? = null
    @JvmField var pendingFrame: ByteArray? = null
    private val freeInputBuffers = ArrayDeque<Int>()
    private val frameBuffer = ByteArray(1048576)
    private val videoSizeState = MutableStateFlow(Size(0, 0))
    private val videoSizeFlow: StateFlow<Size> = videoSizeState.asStateFlow()
    private val decoderLock = ReentrantLock()
    internal val queue = BatteryEventQueue()
    @JvmField val receiveLock = ReentrantLock()

    /**
     * This is a child of the session job, so it is cancelled with the session. A failing child
     * does not cancel its siblings.
     */
    private val scope = CoroutineScope(
        sessionScope.coroutineContext + SupervisorJob(sessionScope.coroutineContext[Job])
    )

    @JvmField val stats: FrameDump2 = FrameDump2()

    /**
     * The codec's asynchronous callback (MediaCallbackHandler hands the video decoder's events here): a free input
     * buffer waits in freeInputBuffers for the next frame, or takes the oldest frame waiting in queue.
     */
    internal val callback = object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(mc: MediaCodec, index: Int) {
                decoderLock.withLock {
                    @Suppress("UNCHECKED_CAST")
                    val waiting = runBlocking { queue.pollNext() }?.first as Triple<ByteArray, Long, Int>?
                    if (waiting == null) {
                        freeInputBuffers.addLast(index)
                    } else {
                        mc.getInputBuffer(index)!!.put(waiting.first)
                        mc.queueInputBuffer(index, 0, waiting.first.size, waiting.second, waiting.third)
                    }
                }
            }

            override fun onOutputBufferAvailable(mc: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
                // renderPtsLast holds the wall time of the last rendered frame, as videoPts does for
                // the last received one.
                metrics.renderPts = info.presentationTimeUs
                val now = System.currentTimeMillis()
                if (metrics.renderPtsLast != 0L) {
                    metrics.videoRenderInterval.addSample((now - metrics.renderPtsLast).toFloat())
                }
                metrics.renderPtsLast = now
                mc.releaseOutputBuffer(index, true)
            }

            override fun onOutputFormatChanged(mc: MediaCodec, format: MediaFormat) {
                videoSizeState.value = Size(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT))
            }

            override fun onError(mc: MediaCodec, e: MediaCodec.CodecException) {
                android.util.Log.e("VideoDecoder", "codec error", e)
            }
        }

    init {
        // The device's screen comes as H.264, decoded onto the surface the page's holder publishes: the codec is
        // configured and started once there is one (CodecSurfaceConfigurer); frames read before wait in queue.
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1080, 1920)
        val decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        codec = decoder
        // Set before configure() as well, so the codec runs asynchronously (the set-up sets its handler again).
        decoder.setCallback(callback)
        scope.launch { CodecSurfaceConfigurer(decoder, format, this@VideoDecoder, MediaCallbackHandler(this@VideoDecoder, 0, format))() }
    }

    fun handleOneFrame(length: Int, data: ByteArray) {
        pendingFrame = data
        // The header holds an 8-byte pts and 4-byte flags. The payload starts at byte 12.
        val bb = ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN)
        val pts = bb.getLong()
        val flags = bb.getInt()
        metrics.videoPtsLast = pts

        // Zero means no frame has been timed yet, so the first frame only sets the timestamp.
        if (metrics.videoPts != 0L) {
            val interval = (System.currentTimeMillis() - metrics.videoPts).toFloat()
            metrics.videoRecvInterval.addSample(interval)
        }
        metrics.videoPts = System.currentTimeMillis()
        val tb = metrics.timeBase
        // Time since the time base, in microseconds; 5,000,000 ns gives 5000. Latency is this
        // value minus pts.
        val renderMicros = (System.nanoTime() + tb.endTime - tb.startTime) / 1000
        metrics.videoRecvLag.addSample((renderMicros - pts).toFloat())

        decoderLock.withLock {
            // With no free codec input buffer, the frame goes to writeBulkFrame and this thread
            // blocks until that returns.
            val inputIndex = freeInputBuffers.removeFirstOrNull()
            if (inputIndex == null) {
                runBlocking {
                    writeBulkFrame(this@VideoDecoder, data, length, pts, flags)
                }
                return
            }
            try {
                val inputBuf = codec?.getInputBuffer(inputIndex)!!
                // The 12-byte header is skipped. For length 1012, 1000 payload bytes are queued.
                inputBuf.put(data, 12, length - 12)
                codec?.queueInputBuffer(inputIndex, 0, length - 12, pts, flags)
            } catch (e: Exception) {
                // Codec errors are logged, not rethrown. The input index has already been taken
                // from freeInputBuffers.
                android.util.Log.e("VideoDecoder", "handleOneFrame: ", e)
            }
        }
    }

    /** The scope the decoder's own jobs (its receive) run in: a child of the scope it was made with. */
    internal val jobs: CoroutineScope get() = scope

    /** What the decoder puts out, as its watchers read it (the session's task 6 follows the screen size). */
    val output = Output()

    inner class Output {
        /** The decoded screen size; 0 x 0 until the codec reports its first format. */
        val videoSize: StateFlow<Size> get() = videoSizeFlow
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
        writer.write("queue depth: ${(queue.queue as List<*>).size}\n")
        writer.write("\n")
    }

    /**
     * Reads one frame into [frameBuffer] and decodes it; sleeps briefly when nothing was read.
     * Devices below protocol version 5 are signalled before each read. Frames shorter than
     * the 12-byte header are skipped.
     */
    fun readAndDecode() {
        // Below version 5, statusBit0 is signalled before the read and mode 0 is used. Otherwise
        // mode 1 is used.
        val size = if (elviLioDevice.getVersion() < 5) {
            (elviLioDevice.endpoint as ElviLioConnection).statusBit0.awaitOpen()
            runBlocking {
                readFrameSize(this@VideoDecoder, 0)
            }
        } else {
            runBlocking {
                readFrameSize(this@VideoDecoder, 1)
            }
        }
        if (size == null) {
            // Nothing was read. The 1 ms sleep keeps the caller from spinning.
            Thread.sleep(1L)
        } else {
            // A frame shorter than the header is dropped without being counted.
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
                // This returns when the stream ends. It is restarted after 30 ms unless receiving
                // has ended.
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

    /** The continuous stream of the device's screen frames, each handed to [handleOneFrame]. */
    private fun createReceiveSettings(): StreamRequest =
        StreamRequest(elviLioDevice, SizedByteBuffer(SCREEN_FRAME, 0, null), VideoDecoderCallback(this, 0))

    companion object {
        /** The device's screen frame command, as a single read (polling) and as a continuous stream. */
        const val SCREEN_FRAME = 1

        /**
         * Reads one screen frame into the decoder's frame buffer: mode 1 lets the device wait briefly
         * for one, mode 0 does not. Returns the frame's size, or null when the device had none.
         */
        suspend fun readFrameSize(decoder: VideoDecoder, mode: Int): Int? {
            val (status, bytes) = decoder.elviLioDevice.sendRequest(RawFrame(mode == 1, false, SCREEN_FRAME, null))
            if (status != 0 || bytes.isEmpty()) return null
            System.arraycopy(bytes, 0, decoder.frameBuffer, 0, bytes.size)
            return bytes.size
        }

        /**
         * Queues the payload of a frame (past its 12-byte header) with its pts and flags until the codec
         * frees an input buffer. A full queue drops its oldest frame that is not a key frame.
         */
        suspend fun writeBulkFrame(decoder: VideoDecoder, data: ByteArray, length: Int, pts: Long, flags: Int) {
            decoder.queue.enqueue(Triple(data.copyOfRange(12, length), pts, flags), flags,
                { it == null || it and MediaCodec.BUFFER_FLAG_KEY_FRAME == 0 }, {})
        }
    }
}
