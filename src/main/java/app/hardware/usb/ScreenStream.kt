package app.hardware.usb

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Size
import android.view.Surface
import app.elvilio.VideoDecoderCallback
import app.elvilio.startStream
import app.telemetry.TelemetryLogger
import app.transport.Connection
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The booted device's screen as one stream the device page drives: [start] at a size, [setDensity], [connect] to
 * the page's surface holder, [stop] when the page stops, [release] when the stream is not to be resumed. It runs the
 * session's own stream path: [connect] is startStream (the control streamer, the video decoder that decodes the
 * device's H.264 frames, command 1, the screen-size follower, the receive and the audio) in a scope of its own,
 * plus handing the holder's surface to the decoder as it changes (VideoDecoderCallback's surface kind).
 *
 * The device protocol in this tree has no command that sets the stream's size or display density (the stand-in
 * device answers screen frames on command 1 whatever their size), so both stay on this side: [start] checks that
 * the phone can decode the size and keeps it, [setDensity] keeps the density; the device sends the frames it
 * encodes and the decoder follows their size.
 */
class ScreenStream(private val session: ElviLioSession) {
    /** The size the stream was last started at; 0 x 0 before the first start and after [release]. */
    @Volatile
    var size = Size(0, 0)
        private set

    /** The display density (dpi) the page asked for with this size; 0 until set. */
    @Volatile
    var densityDpi = 0
        private set

    /** The jobs of the current connection (screen-size follower, surface follower, the decoder's receive). */
    private var job: Job? = null

    /** Set when a start or connect failed: the stream is then not kept for resuming. */
    @Volatile
    private var failed = false

    /**
     * Starts the stream at [width] x [height]. Throws when the session is closed or the phone can't decode that
     * size, so the caller can try its next size.
     */
    fun start(width: Int, height: Int) {
        check(session.scope.isActive) { "ELVILIO session closed" }
        require(width > 0 && height > 0) { "invalid stream size ${width}x$height" }
        try {
            checkDecodable(width, height)
        } catch (e: Exception) {
            failed = true
            throw e
        }
        size = Size(width, height)
        failed = false
        TelemetryLogger.logMessage(LOG, "screen stream ${width}x$height")
    }

    /** The display density the stream is shown at (the page scales it by the stream's width). */
    fun setDensity(dpi: Int) {
        require(dpi > 0) { "invalid display density $dpi" }
        densityDpi = dpi
        TelemetryLogger.logMessage(LOG, "screen stream density $dpi")
    }

    /**
     * Connects the started stream to [holder], the page's surface holder: ends a previous connection and its
     * decoder, then runs the session's stream start in this stream's scope, and hands the decoder each surface
     * [holder] publishes. Returns once the stream runs; throws when it can't be started.
     */
    suspend fun connect(holder: Connection) {
        check(size.width > 0) { "screen stream not started" }
        stop()
        releaseDecoder()
        session.touchController?.close()
        val streamJob = Job(session.scope.coroutineContext[Job])
        val scope = CoroutineScope(session.scope.coroutineContext + streamJob + CoroutineName("Screen stream"))
        synchronized(this) { job = streamJob }
        try {
            withContext(Dispatchers.IO) { scope.startStream(session, holder, scope) }
            val decoder = checkNotNull(session.videoDecoder) { "no video decoder" }
            scope.launch { surfaces(holder).collect(VideoDecoderCallback(decoder, 1)) }
        } catch (e: Exception) {
            failed = true
            throw e
        }
    }

    /**
     * Stops the stream: the decoder stops receiving, the connection's jobs end and the device's audio stops. The
     * decoder and the size are kept until [release] or the next [connect].
     */
    fun stop() {
        val streamJob = synchronized(this) { job.also { job = null } }
        session.videoDecoder?.let { decoder -> decoder.receiveLock.withLock { decoder.receiveEnded = true } }
        streamJob?.cancel()
        if (streamJob != null) session.stopAudio()
    }

    /** True while the stream can be resumed as it is: its session is open, it was started, and nothing failed. */
    fun isReady(): Boolean = session.scope.isActive && size.width > 0 && !failed

    /** Frees what the stream holds: the decoder's codec and the touch streamer; the next use starts afresh. */
    fun release() {
        stop()
        releaseDecoder()
        session.touchController?.close()
        session.touchController = null
        size = Size(0, 0)
        densityDpi = 0
        failed = false
    }

    private fun releaseDecoder() {
        val decoder = session.videoDecoder ?: return
        session.videoDecoder = null
        decoder.receiveLock.withLock { decoder.receiveEnded = true }
        val codec = decoder.codec
        decoder.codec = null
        try {
            codec?.release()
        } catch (e: Exception) {
            TelemetryLogger.warn(LOG, "release video codec fail", e, 4)
        }
    }

    companion object {
        @JvmField
        val LOG = TelemetryLogger("ScreenStream")

        /**
         * The surfaces [holder] publishes: its state when that is a flow of surfaces (SurfaceController's), else its
         * surface flow; null (no surface) is skipped.
         */
        @Suppress("UNCHECKED_CAST")
        private fun surfaces(holder: Connection): Flow<Surface> =
            ((holder.state as? Flow<Any?>) ?: holder.flow).filterIsInstance<Surface>()

        /**
         * Throws when the phone lists H.264 decoders and none takes [width] x [height]. With none listed (no codec
         * list to ask) the size is not refused here; making the decoder then decides.
         */
        private fun checkDecodable(width: Int, height: Int) {
            val mime = MediaFormat.MIMETYPE_VIDEO_AVC
            val decoders: List<MediaCodecInfo> = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                .filter { info -> !info.isEncoder && info.supportedTypes.any { it.equals(mime, ignoreCase = true) } }
            if (decoders.isEmpty()) return
            check(decoders.any { it.getCapabilitiesForType(mime).videoCapabilities?.isSizeSupported(width, height) == true }) {
                "no H.264 decoder takes ${width}x$height"
            }
        }
    }
}
