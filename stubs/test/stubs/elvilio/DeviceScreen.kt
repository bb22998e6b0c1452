// Part of the stand-in ELVILIO device (stubs.elvilio): the device OS's screen, sound and input as the phone mirrors
// them. It streams its screen frames (command 1 asked as a stream, flag 2: every frame goes out under the request's
// id until a newer stream replaces it or the device leaves) and its sound (command 5, the frames waiting as one
// batch), and keeps what the phone sends it: touches (command 4), keys (command 6), navigation commands (command 29)
// and the phone's microphone (command 14). Commands 5 and 6 are chosen: no file gives them.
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
}
