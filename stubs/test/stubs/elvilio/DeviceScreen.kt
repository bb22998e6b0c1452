// Part of the stand-in ELVILIO device (stubs.elvilio): the device OS's screen, sound and input as the phone mirrors
// them. It streams its screen frames (command 1 asked as a stream, flag 2: every frame goes out under the request's
// id until a newer stream replaces it or the device leaves) and its sound (command 5, the frames waiting as one
// batch), and keeps what the phone sends it: touches (command 4), keys (command 6), navigation commands (command 29)
// and the phone's microphone (command 14). Commands 5 and 6 are chosen: no file gives them. What the screen shows it
// draws itself (its home screen, a clock moving on) and encodes as H.264 (stubs.codec.PcmH264); its sound is AAC
// frames of silence after their ADTS header.
package stubs.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class DeviceScreen(private val device: ElviLioDevice) {
    /** The device's sound waiting for the phone: AAC frames, each with its pts (µs) and flags. */
    val sound = LinkedBlockingQueue<Pair<Long, ByteArray>>()
    /** The touch batches the phone sent, as they came (per touch: long time, [byte pointer,] float x, float y, byte action). */
    val touches: MutableList<ByteArray> = Collections.synchronizedList(ArrayList())
    /** The keys the phone sent: long time (µs), int Android key code, int scan code, byte action (0 down, 1 up). */
    val keys: MutableList<ByteArray> = Collections.synchronizedList(ArrayList())
    /** The navigation commands the phone sent: 0 back, 1 home, 2 recent apps. */
    val navigation: MutableList<Int> = Collections.synchronizedList(ArrayList())
    /** The phone's microphone as it arrived: AAC frames, each with its ADTS header. */
    val microphone = java.io.ByteArrayOutputStream()
    /** Screen frames the phone took from a stream. */
    @Volatile var framesSent = 0

    @Volatile private var stream = 0

    /** A command of this part; null when [cmd] is none of its own. */
    fun command(id: Int, cmd: Int, flags: Int, body: ByteArray): ByteArray? = when (cmd) {
        1 -> if (flags and 2 == 0) null else ByteArray(0).also { stream(id) }
        4 -> ByteArray(0).also { touches.add(body) }
        6 -> ByteArray(0).also { keys.add(body) }
        29 -> ByteArray(0).also { navigation.add(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt()) }
        14 -> ByteArray(0).also { synchronized(microphone) { microphone.write(body) } }
        else -> null
    }

    /** Frames the screen drew and queued for the phone, and the sound frames it queued. */
    @Volatile var framesDrawn = 0
    @Volatile var soundFrames = 0

    /** The screen shows [count] frames of its own: each drawn, encoded as a key frame and queued for the phone. */
    fun show(count: Int) {
        repeat(count) {
            val picture = android.graphics.Bitmap.createBitmap(WIDTH, HEIGHT, android.graphics.Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(picture)
            canvas.drawColor(0xff1e3a5f.toInt())
            val paint = android.graphics.Paint().apply { isAntiAlias = true; color = 0xffffffff.toInt(); textSize = 40f }
            val n = framesDrawn
            canvas.drawText(String.format("12:%02d", n % 60), 76f, 90f, paint)
            paint.textSize = 22f
            canvas.drawText(device.name, 24f, 140f, paint)
            canvas.drawText("frame ${n + 1}", 24f, 170f, paint)
            // The home screen's app icons, one lit up after the other.
            for (i in 0 until 8) {
                paint.color = if (i == n % 8) 0xffffc107.toInt() else 0xff90caf9.toInt()
                canvas.drawRoundRect(32f + (i % 4) * 56f, 240f + (i / 4) * 72f, 72f + (i % 4) * 56f, 280f + (i / 4) * 72f, 8f, 8f, paint)
            }
            val data = stubs.codec.PcmH264.encode(picture)
            device.screenFrames.add(ByteBuffer.allocate(12 + data.size).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(n * 33_333L).putInt(android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME).put(data).array())
            framesDrawn++
        }
    }

    /**
     * The device plays [count] AAC frames (silence, 1024 samples each at 44.1 kHz stereo) for the phone, as its sound
     * plays: a frame each 23.2 ms, so the call takes as long as the sound lasts.
     */
    fun play(count: Int) {
        // ADTS header: AAC LC, 44.1 kHz, 2 channels, frame length 7 + 6; then a silent raw data block.
        val frame = byteArrayOf(0xff.toByte(), 0xf1.toByte(), 0x50, 0x80.toByte(), 0x01, 0xbf.toByte(), 0xfc.toByte(),
            0x21, 0x10, 0x04, 0x60, 0x8c.toByte(), 0x1c)
        val start = System.nanoTime()
        repeat(count) { n ->
            val due = start + n * 23_220_000L
            while (System.nanoTime() < due) Thread.sleep(1)
            sound.add(soundFrames * 23_220L to frame)
            soundFrames++
        }
    }

    /** Sends the screen frames as they come, each a reply to stream [id], while it is the newest and the device is up. */
    private fun stream(id: Int) {
        stream = id
        Thread {
            while (device.present && stream == id) {
                val frame = device.screenFrames.poll(100, TimeUnit.MILLISECONDS) ?: continue
                device.reply(id, 0, frame)
                framesSent++
            }
        }.start()
    }

    /** The sound frames waiting, each after its 16-byte header (pts, flags, size); waits briefly for the first. */
    fun soundBatch(wait: Boolean): ByteArray {
        val first = sound.poll(if (wait) 100L else 0L, TimeUnit.MILLISECONDS) ?: return ByteArray(0)
        val frames = arrayListOf(first)
        sound.drainTo(frames)
        val out = ByteBuffer.allocate(frames.sumOf { it.second.size + 16 }).order(ByteOrder.LITTLE_ENDIAN)
        for ((pts, data) in frames) out.putLong(pts).putInt(0).putInt(data.size).put(data)
        return out.array()
    }

    companion object {
        /** The size of the pictures the screen draws (multiples of 16, as H.264 macroblocks are). */
        const val WIDTH = 272
        const val HEIGHT = 480
    }
}
