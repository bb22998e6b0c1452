// Part of the stand-in ELVILIO device (stubs.elvilio): the device OS's vbinder side. Binder frames from the
// app are calls `0 | callId | CBOR{handle, method, param}` on the device's objects, answered `1 | callId |
// CBOR{success, data | exception}` from the device's own state. Handle 0 hands out the service manager,
// which finds the services by name.
package stubs.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random

class ElviLioServices(private val device: ElviLioDevice) {
    /** A reference to one of the device's objects, as it travels. */
    class Ref(val descriptor: String, val handle: Long)

    private val services = mapOf(
        "ping@server" to Ref("com.fennetix.elvilio.vbinder.IPingService", 2),
        "management" to Ref("com.fennetix.elvilio.manage.IManagementService", 3),
        "power" to Ref("com.fennetix.elvilio.power.IPowerService", 4),
        "persistLog" to Ref("com.fennetix.elvilio.persist_log.IPersistLogService", 5),
        "sharedFolderService" to Ref("com.fennetix.elvilio.sharedfolder.ISharedFolderService", 7),
        "gnssService" to Ref("com.fennetix.elvilio.gnss.IGnssService", 6),
        "notificationService" to Ref("com.fennetix.elvilio.notification.INotificationService", 8),
        "clipboardService" to Ref("com.fennetix.elvilio.clipboard.IClipboardService", 9),
        "flashTransferService" to Ref("com.fennetix.elvilio.flashtransfer.IFlashTransferService", 10),
        "cameraService" to Ref("com.fennetix.elvilio.camera.ICamService", 41),
        "adbProxy" to Ref("com.fennetix.elvilio.adbp.IAdbProxy", 11),
        "plugclawService" to Ref("com.fennetix.elvilio.plugclaw.IPlugclawService", 12),
        "backupService" to Ref("a8d41ec359a04f2818884618e1626b5294170dd1720ee66509bf3ac109f07c52", 42),
    )
    /** The phone's notification control (its handle) once registered, and whether it wants the phone's own. */
    @Volatile var notificationCtrl: Long? = null
    @Volatile var phoneNotificationsWanted = false
    /** The device's clipboard text, the phone's IClipboardCtrl (its handle) and whether the phone's side syncs. */
    @Volatile var clipText: String? = null
    @Volatile var clipboardCtrl: Long? = null
    @Volatile var phoneClipboardEnabled = false
    /** Handles the app gave back, in order. */
    val released = ArrayList<Long>()
    @Volatile var pings = 0
    @Volatile var pingBytes = 0L
    /** The phone's backup storage as the app last handed it to backupService (its handle; null: none). */
    @Volatile var backupStorage: Long? = null
    /** The phone's shared-folder provider as the app last registered it (its handle; null: none). */
    @Volatile var sharedFolder: Long? = null
    /** The device's own calls on the phone's objects waiting for their reply, by call id. */
    private val phoneCalls = java.util.concurrent.ConcurrentHashMap<Long, java.util.concurrent.CompletableFuture<Map<*, *>>>()
    private val nextPhoneCall = java.util.concurrent.atomic.AtomicLong(1)

    /** The device calling [method] on the phone's object [handle]: the reply's data, or the phone's failure thrown. */
    fun callPhone(handle: Long, method: Int, vararg params: Any): Any? = callPhoneWaiting(5, handle, method, *params)

    /** [callPhone], waiting up to [seconds] for the phone's reply (one that waits for the phone's user). */
    fun callPhoneWaiting(seconds: Long, handle: Long, method: Int, vararg params: Any): Any? {
        val callId = nextPhoneCall.getAndIncrement()
        val reply = java.util.concurrent.CompletableFuture<Map<*, *>>()
        phoneCalls[callId] = reply
        val bytes = MiniCbor.write(mapOf("handle" to handle, "method" to method.toLong(), "param" to params.map { wrap(it) }))
        device.binderOut.add(ByteBuffer.allocate(9 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).putLong(callId).put(bytes).array())
        val response = reply.get(seconds, java.util.concurrent.TimeUnit.SECONDS)
        check(response["success"] == true) { "phone call failed: ${response["exception"]}" }
        return unwrap(response["data"])
    }
    /** A byte writer of the device's that the phone sends a transfer's record stream to: its chunks by number, its end. */
    class ByteWriter {
        val chunks = java.util.concurrent.ConcurrentSkipListMap<Int, ByteArray>()
        @Volatile var ended = false
        /** The stream as it came, its chunks put back in order. */
        fun bytes(): ByteArray = chunks.values.fold(ByteArray(0)) { all, chunk -> all + chunk }
    }
    val byteWriters = java.util.concurrent.ConcurrentHashMap<Long, ByteWriter>()
    private val nextWriter = java.util.concurrent.atomic.AtomicLong(300)

    /** A new byte writer of the device's, as it hands it to the phone. */
    fun byteWriter(): Ref {
        val handle = nextWriter.getAndIncrement()
        byteWriters[handle] = ByteWriter()
        return Ref("3680e251794d2cfa0b371589e6c2407d192f8a35b604c7e912385d06f4a7b1c3", handle)
    }

    /** The phone's flash-transfer provider (its handle) once registered, and how often the phone said files were shared. */
    @Volatile var flashTransferProvider: Long? = null
    @Volatile var sharesNotified = 0

    /** The device's side of a flash transfer: the record stream of [entries] (path to content; null: a folder). */
    fun tarStream(entries: List<Pair<String, ByteArray?>>): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        fun record(type: Int, data: ByteArray) {
            out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(data.size).array())
            out.write(data)
        }
        for ((path, content) in entries) {
            record(0, path.toByteArray())
            record(3, byteArrayOf(if (content == null) 2 else 1))
            record(1, content ?: ByteArray(0))
        }
        record(2, ByteArray(0))
        return out.toByteArray()
    }

    /** The phone's IGeoCtrl (its handle) once it registered with gnssService, and the GeoData it sent since. */
    @Volatile var geoCtrl: Long? = null
    val locations: MutableList<Map<*, *>> = java.util.Collections.synchronizedList(ArrayList())

    fun onFrame(frame: ByteArray) {
        val head = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN)
        val tag = head.get().toInt()
        val callId = head.getLong()
        val body = head.slice().order(ByteOrder.BIG_ENDIAN)
        if (tag == 1) phoneCalls.remove(callId)?.complete(MiniCbor.read(body) as Map<*, *>)
        if (tag != 0) return
        val request = MiniCbor.read(body) as Map<*, *>
        // A read on an adbd socket waits for adbd's output: answered from a thread of its own.
        if (adbd.isSocket(request["handle"] as Long) && request["method"] == 1L) Thread { answer(callId, request) }.start()
        else answer(callId, request)
    }

    /** The device's adbProxy service and the adbd behind it. */
    val adbd = DeviceAdbd(device)

    private fun answer(callId: Long, request: Map<*, *>) {
        val response = try {
            val params = (request["param"] as List<*>).map { unwrap(it) }
            val result = call(request["handle"] as Long, (request["method"] as Long).toInt(), params)
            if (result == null) mapOf("success" to true) else mapOf("success" to true, "data" to wrap(result))
        } catch (e: Exception) {
            mapOf("success" to false, "exception" to mapOf("type" to "exception", "value" to mapOf(
                "exceptionClass" to e.javaClass.name, "exceptionMessage" to e.message,
                "exceptionStack" to emptyList<Any>())))
        }
        val bytes = MiniCbor.write(response)
        device.binderOut.add(ByteBuffer.allocate(9 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(1).putLong(callId).put(bytes).array())
    }

    private fun call(handle: Long, method: Int, p: List<Any?>): Any? = when (handle) {
        0L -> when (method) {
            1 -> { synchronized(released) { released.add(p[0] as Long) }; null }
            2 -> Ref("com.fennetix.elvilio.vbinder.IServiceManager", 1)
            else -> unknown(method)
        }
        1L -> when (method) {
            1 -> services[p[0] as String] ?: throw NoSuchElementException("No service ${p[0]}")
            else -> unknown(method)
        }
        2L -> when (method) {
            1 -> { pings++; null }
            2 -> { pings++; pingBytes += (p[0] as ByteArray).size; null }
            3 -> { pings++; Random.nextBytes((p[0] as Long).toInt()) }
            else -> unknown(method)
        }
        3L -> when (method) {
            // Call 1 answers the device's serial: the app's device info page stores it as the Android serial.
            1 -> device.serialNumber
            2 -> "ok"
            // Call 3 answers the device's name (the app's device info page names the card with it).
            3 -> device.name
            4 -> null
            5 -> "{}"
            6 -> { device.managed = false; "unmanaged" }
            7 -> device.osVersion
            // The rename the management service takes; its code on the real device is not known here.
            8 -> { device.rename(p[0] as String); null }
            else -> unknown(method)
        }
        4L -> when (method) {
            1 -> { device.powerOff(reboot = true); null }
            2 -> { device.powerOff(reboot = false); null }
            else -> unknown(method)
        }
        5L -> if (method == 1) capture() else unknown(method)
        7L -> if (method == 1) { sharedFolder = (p[0] as Map<*, *>?)?.get("handle") as Long?; null } else unknown(method)
        6L -> when (method) {
            1 -> { geoCtrl = (p[0] as Map<*, *>)["handle"] as Long; null }
            2 -> { locations.add(p[0] as Map<*, *>); null }
            else -> unknown(method)
        }
        8L -> when (method) {
            1 -> { notificationCtrl = (p[0] as Map<*, *>)["handle"] as Long; null }
            2 -> { phoneNotificationsWanted = p[0] as Boolean; null }
            else -> unknown(method)
        }
        9L -> when (method) {
            1 -> { clipboardCtrl = (p[0] as Map<*, *>)["handle"] as Long; null }
            2 -> { clipText = p[0] as String; null }
            3 -> { phoneClipboardEnabled = p[0] as Boolean; null }
            4 -> clipText
            else -> unknown(method)
        }
        10L -> when (method) {
            1 -> { flashTransferProvider = (p[0] as Map<*, *>)["handle"] as Long; null }
            2 -> { sharesNotified++; null }
            else -> unknown(method)
        }
        41L -> device.phone.cameraService(method, p)
        in byteWriters.keys -> byteWriters.getValue(handle).let { writer ->
            when (method) {
                1 -> writer.ended = true
                2 -> writer.chunks[(p[0] as Long).toInt()] = p[1] as ByteArray
                else -> unknown(method)
            }
            null
        }
        42L -> if (method == 1) { backupStorage = (p[0] as Map<*, *>?)?.get("handle") as Long?; null } else unknown(method)
        11L -> if (method == 1) adbd.openSocket() else unknown(method)
        12L -> if (method == 1) { device.plugClaw.registerCallback((p[0] as Map<*, *>?)?.get("handle") as Long?); null } else unknown(method)
        else -> if (adbd.isSocket(handle)) adbd.call(handle, method, p) else persistLog(handle, method, p)
    }

    /** Captured logs: each hands out its files one by one (null after the last); a file reads in chunks. */
    private val captures = HashMap<Long, ArrayDeque<Long>>()
    private val files = HashMap<Long, java.io.ByteArrayInputStream>()
    private var nextHandle = 100L

    /** The persist log as it stands now: the boot log, then the log since. */
    private fun capture(): Ref {
        val lines = synchronized(device.log) { device.log.toList() }
        val queue = ArrayDeque<Long>()
        for (part in listOf(lines.take(1), lines.drop(1))) {
            files[nextHandle] = java.io.ByteArrayInputStream(part.joinToString("\n").toByteArray())
            queue.add(nextHandle++)
        }
        captures[nextHandle] = queue
        return Ref("com.fennetix.elvilio.persist_log.ICapturedPersistLog", nextHandle++)
    }

    private fun persistLog(handle: Long, method: Int, p: List<Any?>): Any? {
        captures[handle]?.let { queue ->
            if (method != 1) unknown(method)
            return queue.removeFirstOrNull()?.let { Ref("com.fennetix.elvilio.persist_log.IPersistLogFile", it) }
        }
        val file = files[handle] ?: throw IllegalStateException("No object $handle")
        if (method != 1) unknown(method)
        val chunk = ByteArray((p[0] as Long).toInt())
        val n = file.read(chunk).coerceAtLeast(0)
        return chunk.copyOf(n)
    }

    private fun unknown(method: Int): Nothing = throw IllegalArgumentException("Unknown method $method")

    private fun unwrap(value: Any?): Any? {
        if (value == null) return null
        val typed = value as Map<*, *>
        val v = typed["value"]
        return when (typed["type"]) {
            "kotlin.ByteArray" -> if (v is ByteArray) v else (v as List<*>).map { (it as Long).toByte() }.toByteArray()
            "kotlin.Int", "kotlin.Long" -> (v as Number).toLong()
            else -> v
        }
    }

    private fun wrap(value: Any): Map<String, Any?> = when (value) {
        // A value already in its typed form (type, value), such as a record of the device's own.
        is Map<*, *> -> @Suppress("UNCHECKED_CAST") (value as Map<String, Any?>)
        is Ref -> mapOf("type" to "interface", "value" to mapOf("descriptor" to value.descriptor, "handle" to value.handle, "version" to 1))
        is ByteArray -> mapOf("type" to "kotlin.ByteArray", "value" to value.map { it.toInt() })
        is Long -> mapOf("type" to "kotlin.Long", "value" to value)
        is Int -> mapOf("type" to "kotlin.Int", "value" to value)
        is Boolean -> mapOf("type" to "kotlin.Boolean", "value" to value)
        else -> mapOf("type" to "kotlin.String", "value" to value.toString())
    }
}
