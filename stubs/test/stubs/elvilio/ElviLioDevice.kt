// Stand-in for: the booted ELVILIO device's USB function (the far side of usbio.NativeBridge). It keeps
// its own state (identity, clock, config, binder frames) and answers the raw commands the app sends.
package stubs.elvilio

import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ElviLioDevice(
    val sku: String,
    val serialNumber: String,
    val hardwareSerialNumber: String,
) {
    /** The device's own monotonic clock starts at its boot. */
    private val bootNanos = System.nanoTime()
    @Volatile var incognito = false
    @Volatile var present = true
    /** Counts the times the device came onto the bus; a connection opened before the last one is gone. */
    @Volatile var attachment = 0
    /** The UsbDevice it is on the bus as, once booted. */
    @Volatile var usb: UsbDevice? = null
    @Volatile var name = "PlugMate Pro"
    @Volatile var managed = false
    val osVersion = "ElviLio OS 2.4.1"
    /** The device's persistent log, served by persistLog. */
    val log = java.util.Collections.synchronizedList(ArrayList<String>())
    /** Called on rename (to keep the name on the device's other side) and on shutdown/reboot. */
    @Volatile var onRename: ((String) -> Unit)? = null
    @Volatile var onPowerOff: ((Boolean) -> Unit)? = null
    /** Shutdowns and reboots asked for, in order ("shutdown" / "reboot"). */
    val powerEvents = java.util.Collections.synchronizedList(ArrayList<String>())
    /** The device's users of the phone's sensors, vibrator and cameras. */
    val phone = PhoneSide(this)
    val services = ElviLioServices(this)
    /** The device's screen, sound and input as the phone mirrors them. */
    val screen = DeviceScreen(this)
    /** The device's IP stack on the network the phone routes, and its PlugClaw agent. */
    val ip = DeviceIp(this)
    val plugClaw = DevicePlugClaw(this)
    /** Last 3-int config the app set (command 34). */
    val config = IntArray(3)
    /** Values the query commands read, by command. */
    val queries = HashMap<Int, Int>(mapOf(3 to 0, 10 to 0, 16 to 1, 37 to 0, 38 to 0))
    /** Binder frames from the app (command 17) and to it (answered on command 12). */
    val binderIn = LinkedBlockingQueue<ByteArray>()
    val binderOut = LinkedBlockingQueue<ByteArray>()
    /** IP packets from the phone's network (command 9), and the device's own, for the phone (command 8). */
    val networkIn = LinkedBlockingQueue<ByteArray>()
    val networkOut = LinkedBlockingQueue<ByteArray>()
    /** Screen frames for the phone, each `long pts | int flags | H.264 data` (command 1, polled or streamed). */
    val screenFrames = LinkedBlockingQueue<ByteArray>()
    /** The phone's battery level in percent, as last sent (command 27). */
    @Volatile var phoneBattery: Int? = null
    /** Status bits the signal transfer reports. */
    @Volatile var statusBits = 1
    /** How often the phone read the device's clock (command 7, its time sync). */
    @Volatile var clockReads = 0

    @Volatile private var replies = LinkedBlockingQueue<ByteArray>()
    private var pending: ByteBuffer? = null
    private var pendingTail: ByteArray? = null

    /** The USB device the phone sees once the OS runs: one vendor interface named "ELVILIO", 3 endpoints. */
    fun usbDevice(name: String, vendorId: Int, productId: Int): UsbDevice {
        val elvilio = UsbInterface(0, 0, "ELVILIO", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0)
        elvilio.setEndpoints(arrayOf(
            UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
            UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
            UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
        val configuration = UsbConfiguration(1, null, 0x80, 250)
        configuration.setInterfaces(arrayOf(elvilio))
        return UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "Fennetix", "PlugMate Pro", "1.00",
            arrayOf(configuration), serialNumber, false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?): String = serialNumber
            })
    }

    fun remoteTime(): Long = System.nanoTime() - bootNanos

    /** Bytes of one OUT transfer on the command endpoint of the connection of [att]; returns the count taken. */
    @Synchronized
    fun commandOut(att: Int, buffer: ByteArray, offset: Int, length: Int): Int {
        if (!present || att != attachment) return -19
        if (length == 0) return 0
        val current = pending
        if (current == null) {
            val header = ByteBuffer.wrap(buffer, offset, length).order(ByteOrder.LITTLE_ENDIAN)
            val id = header.getInt()
            val cmd = header.get().toInt()
            val flags = header.getInt()
            val total = header.getInt()
            val message = ByteBuffer.allocate(13 + total).order(ByteOrder.LITTLE_ENDIAN)
            message.putInt(id).put(cmd.toByte()).putInt(flags).putInt(total)
            message.put(buffer, offset + 13, minOf(total, length - 13))
            pending = message
        } else {
            current.put(buffer, offset, length)
        }
        val message = pending!!
        if (!message.hasRemaining()) {
            pending = null
            message.flip()
            handle(message)
        }
        return length
    }

    private fun handle(message: ByteBuffer) {
        val id = message.getInt()
        val cmd = message.get().toInt()
        val flags = message.getInt()
        val body = ByteArray(message.getInt())
        message.get(body)
        // The screen, sound and input (DeviceScreen): a screen stream answers on its own thread, sound after a wait.
        if (cmd == 5) return later(id) { screen.soundBatch(flags and 1 != 0) }
        screen.command(id, cmd, flags, body)?.let { if (cmd != 1) reply(id, 0, it); return }
        val le = { n: Int -> ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN) }
        val (status, reply) = when (cmd) {
            7 -> { clockReads++; 0 to le(8).putLong(remoteTime()).array() }
            31 -> when (ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
                0 -> 0 to sku.toByteArray()
                1 -> 0 to serialNumber.toByteArray()
                2 -> 0 to hardwareSerialNumber.toByteArray()
                3 -> 0 to (if (incognito) "1" else "0").toByteArray()
                else -> 22 to ByteArray(0)
            }
            34 -> {
                val ints = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)
                for (i in 0 until 3) config[i] = ints.getInt()
                0 to ByteArray(0)
            }
            27 -> { phoneBattery = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(); 0 to ByteArray(0) }
            3, 10, 16, 37, 38 -> 0 to le(4).putInt(queries[cmd] ?: 0).array()
            17 -> {
                val frames = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)
                while (frames.remaining() >= 4) {
                    val frame = ByteArray(frames.getInt())
                    frames.get(frame)
                    binderIn.add(frame)
                    services.onFrame(frame)
                }
                0 to ByteArray(0)
            }
            // The binder receive commands wait briefly for data: answered from another thread, so the
            // commands the app sends meanwhile are not held up.
            28 -> return later(id) { binderBatch() }
            9 -> {
                val packets = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)
                while (packets.remaining() >= 4) networkIn.add(ByteArray(packets.getInt()).also { packets.get(it) })
                0 to ByteArray(0)
            }
            8 -> return later(id) { networkBatch() }
            12 -> return later(id) { binderOut.poll(if (flags and 1 != 0) 100L else 0L, TimeUnit.MILLISECONDS) ?: ByteArray(0) }
            1 -> return later(id) { screenFrames.poll(if (flags and 1 != 0) 100L else 0L, TimeUnit.MILLISECONDS) ?: ByteArray(0) }
            0, 13, 30, 35 -> 0 to phone.command(cmd, body)
            19 -> return later(id) { phone.nextVibration(flags and 1 != 0) }
            else -> 95 to ByteArray(0)
        }
        replies.add(le(12 + reply.size).putInt(id).putInt(status).putInt(reply.size).put(reply).array())
    }

    /** One reply to request [id], as the device queues it for the phone's next read. */
    fun reply(id: Int, status: Int, bytes: ByteArray) {
        replies.add(ByteBuffer.allocate(12 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(id).putInt(status).putInt(bytes.size).put(bytes).array())
    }

    private fun later(id: Int, reply: () -> ByteArray) {
        Thread {
            val bytes = reply()
            replies.add(ByteBuffer.allocate(12 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(id).putInt(0).putInt(bytes.size).put(bytes).array())
        }.start()
    }

    /** The binder frames waiting for the app, each after its length; waits briefly for the first. */
    private fun binderBatch(): ByteArray {
        val first = binderOut.poll(100, TimeUnit.MILLISECONDS) ?: return ByteArray(0)
        val frames = arrayListOf(first)
        binderOut.drainTo(frames)
        val out = ByteBuffer.allocate(frames.sumOf { it.size + 4 }).order(ByteOrder.LITTLE_ENDIAN)
        for (frame in frames) out.putInt(frame.size).put(frame)
        return out.array()
    }

    /** The device's waiting IP packets as records: int length (8 + packet), long send time, the packet. */
    private fun networkBatch(): ByteArray {
        val first = networkOut.poll(100, TimeUnit.MILLISECONDS) ?: return ByteArray(0)
        val packets = arrayListOf(first)
        networkOut.drainTo(packets)
        val out = ByteBuffer.allocate(packets.sumOf { it.size + 12 }).order(ByteOrder.LITTLE_ENDIAN)
        for (packet in packets) out.putInt(packet.size + 8).putLong(System.nanoTime()).put(packet)
        return out.array()
    }

    /** One IN transfer of the reply stream: the header and up to [length] - 12 payload bytes. */
    fun replyIn(att: Int, buffer: ByteArray, length: Int, timeoutMs: Int): Int {
        val queue = synchronized(this) { if (att != attachment) return -19 else replies }
        val reply = (if (timeoutMs < 0) takeWhilePresent(queue) else queue.poll(timeoutMs.toLong(), TimeUnit.MILLISECONDS))
            ?: return if (present) -110 else -19
        val first = minOf(reply.size, length)
        System.arraycopy(reply, 0, buffer, 0, first)
        if (reply.size > first) synchronized(this) { if (att == attachment) pendingTail = reply.copyOfRange(first, reply.size) }
        return first
    }

    /** The rest of a long reply, into the tail of [buffer]. */
    @Synchronized
    fun restIn(att: Int, buffer: ByteArray, length: Int): Int {
        if (att != attachment) return -19
        val tail = pendingTail ?: return -110
        pendingTail = null
        val n = minOf(length, tail.size)
        System.arraycopy(tail, 0, buffer, buffer.size - length, n)
        return n
    }

    /** The signal transfer: reports the status bits in the first byte. */
    fun signal(data: ByteArray): Int {
        if (!present) {
            Thread.sleep(100)
            return -19
        }
        Thread.sleep(20)
        data[0] = statusBits.toByte()
        return data.size
    }

    private fun takeWhilePresent(queue: LinkedBlockingQueue<ByteArray>): ByteArray? {
        while (present) {
            queue.poll(100, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    fun rename(newName: String) {
        name = newName
        log.add("renamed to $newName")
        onRename?.invoke(newName)
    }

    /** Shutdown or reboot: the reply still goes out, then the device leaves the bus. */
    fun powerOff(reboot: Boolean) {
        powerEvents.add(if (reboot) "reboot" else "shutdown")
        log.add(if (reboot) "reboot requested" else "shutdown requested")
        Thread {
            Thread.sleep(300)
            onPowerOff?.invoke(reboot) ?: goAway()
        }.start()
    }

    /** Onto the bus again: the new connection gets no half-sent command or reply of the last one. */
    @Synchronized
    fun attach() {
        replies = LinkedBlockingQueue()
        pending = null
        pendingTail = null
        attachment++
        present = true
    }

    /** Unplugged, shut down or rebooting: every transfer fails with ENODEV from now on. */
    fun goAway() {
        present = false
        plugClaw.gateway?.close()
    }

    companion object {
        /** The device the NativeBridge shadow talks to. */
        @Volatile
        @JvmStatic
        var attached: ElviLioDevice? = null
    }
}
