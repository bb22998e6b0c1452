// Part of the stand-in ELVILIO device (stubs.elvilio): the device OS's users of the phone's sensors, vibrator and
// cameras. It asks for sensors by flags (raising its sensor signal, status bit 2, until the phone reads them with
// command 35) and keeps the motion state the phone sends (command 13); it queues vibration requests for the phone
// to fetch (command 19) and records the ends the phone reports (command 0, the vibration's id); it runs a camera
// service the phone registers its camera control with, and keeps the camera packets the phone sends (command 30).
// Commands 19 and 35 and the camera service's method codes are chosen or inferred: no file gives them.
package stubs.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class PhoneSide(private val device: ElviLioDevice) {
    /** The sensors the device wants: 1 accelerometer, 2 light, 4 proximity, 8 gyroscope, 16 magnetometer. */
    @Volatile var sensorFlags = 0
    /** The motion state the phone last sent (command 13), as it came. */
    @Volatile var motion: ByteArray? = null

    /** Vibration requests waiting for the phone, and the ids of the vibrations the phone reported ended. */
    private val vibrationRequests = LinkedBlockingQueue<ByteArray>()
    val vibrationsEnded: MutableList<Int> = java.util.Collections.synchronizedList(ArrayList())

    /** The phone's camera control (its handle) once registered with cameraService, whether it offers its cameras. */
    @Volatile var cameraCtrl: Long? = null
    @Volatile var camerasOffered = false
    @Volatile var cameraStarted = false
    /** Camera packets from the phone: `int stream id | long timestamp | int flags | H.264 data`. */
    val cameraPackets = LinkedBlockingQueue<ByteArray>()

    /** The device asks for the phone sensors in [flags]. */
    fun askSensors(flags: Int) {
        sensorFlags = flags
        device.statusBits = device.statusBits or 4
    }

    /** The device asks the phone to vibrate for [ms] milliseconds (request type 0: id, then the time). */
    fun vibrate(id: Int, ms: Long) {
        vibrationRequests.add(ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).put(0).putInt(id).putLong(ms).array())
    }

    /** Request type 1: stop the vibration under way. */
    fun cancelVibration() {
        vibrationRequests.add(byteArrayOf(1))
    }

    /** The phone's raw commands this side answers; the reply's payload. */
    fun command(cmd: Int, body: ByteArray): ByteArray {
        val le = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)
        when (cmd) {
            35 -> {
                device.statusBits = device.statusBits and 4.inv()
                return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sensorFlags).array()
            }
            13 -> motion = body
            0 -> while (le.remaining() >= 4) vibrationsEnded.add(le.getInt())
            30 -> cameraPackets.add(body)
        }
        return ByteArray(0)
    }

    /** The next vibration request (command 19), waiting briefly when [wait]; empty when none came. */
    fun nextVibration(wait: Boolean): ByteArray =
        vibrationRequests.poll(if (wait) 100L else 0L, TimeUnit.MILLISECONDS) ?: ByteArray(0)

    /** cameraService: 1 setListener(control, offer), 2 start, 3 a stream's capture result. */
    fun cameraService(method: Int, p: List<Any?>): Any? {
        when (method) {
            1 -> {
                cameraCtrl = (p[0] as Map<*, *>)["handle"] as Long
                camerasOffered = p[1] as Boolean
            }
            2 -> cameraStarted = true
            3 -> Unit
            else -> throw IllegalArgumentException("Unknown method $method")
        }
        return null
    }
}
