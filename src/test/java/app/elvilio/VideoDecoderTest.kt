package app.elvilio

import app.hardware.usb.BootedDeviceTest
import android.media.MediaCodec
import android.media.MediaFormat
import app.hardware.usb.ElviLioSession
import app.transport.Connection
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec

/** The device's H.264 screen frames go through the video decoder into MediaCodec. */
class VideoDecoderTest : BootedDeviceTest() {
    private var decoder: VideoDecoder? = null

    @After
    fun releaseCodec() {
        decoder?.codec?.release()
        ShadowMediaCodec.clearCodecs()
    }

    private fun frame(pts: Long, flags: Int, data: ByteArray): ByteArray =
        ByteBuffer.allocate(12 + data.size).order(ByteOrder.LITTLE_ENDIAN).putLong(pts).putInt(flags).put(data).array()

    @Test
    fun theDevicesFramesReachTheCodecWithTheirPtsWhileInputBuffersLast() {
        val decoded = Collections.synchronizedList(ArrayList<ByteArray>())
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output ->
            val bytes = ByteArray(input.remaining()).also { input.get(it) }
            decoded.add(bytes)
            output.put(bytes)
        })
        val app = RuntimeEnvironment.getApplication()
        val (os, session) = boot()
        // The codec starts once the page's holder publishes a surface to draw on.
        val holder = Connection(null).also { it.flow.value = android.view.Surface(android.graphics.SurfaceTexture(0)) }
        val decoder = VideoDecoder(session.client, holder, session.stats, session.scope)
        this.decoder = decoder

        val keyFrame = byteArrayOf(0, 0, 0, 1, 0x65, 7, 8, 9)
        os.screenFrames.add(frame(40_000L, MediaCodec.BUFFER_FLAG_KEY_FRAME, keyFrame))
        // Before the codec offers an input buffer the frame waits in the decoder's queue.
        decoder.readAndDecode()
        ShadowLooper.idleMainLooper()
        val deadline = System.currentTimeMillis() + 5000
        while (session.stats.renderPts != 40_000L && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(40_000L, session.stats.renderPts)
        assertArrayEquals(keyFrame, decoded.single())

        // With the codec's input buffers offered, the next frame goes straight in.
        val next = byteArrayOf(0, 0, 0, 1, 0x41, 5)
        os.screenFrames.add(frame(80_000L, 0, next))
        decoder.readAndDecode()
        while (session.stats.renderPts != 80_000L && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(80_000L, session.stats.renderPts)
        assertArrayEquals(next, decoded.last())
        assertEquals(2L, decoder.stats.receivedFrame.get())
    }
}
