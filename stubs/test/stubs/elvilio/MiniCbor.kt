// Part of the stand-in ELVILIO device (stubs.elvilio): the CBOR the device's vbinder speaks, read and written
// here on the device's side without the app's serializers. Values: Long, Double, String, List, Map, Boolean, null.
package stubs.elvilio

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object MiniCbor {
    fun read(buffer: ByteBuffer): Any? {
        val head = buffer.get().toInt() and 0xff
        val major = head shr 5
        val info = head and 31
        if (head == 0xf4) return false
        if (head == 0xf5) return true
        // Undefined (0xf7) reads as null here, though CBOR keeps undefined as a simple value apart
        // from null.
        if (head == 0xf6 || head == 0xf7) return null
        // 0xf9, CBOR's half-precision float, has no branch: its two bytes are taken as an argument
        // and major type 7 then ends in the exception below.
        if (head == 0xfa) return buffer.float.toDouble()
        if (head == 0xfb) return buffer.double
        val indefinite = info == 31
        val n = if (indefinite) -1L else argument(buffer, info)
        return when (major) {
            0 -> n
            1 -> -1 - n
            2 -> ByteArray(n.toInt()).also { buffer.get(it) }
            3 -> if (indefinite) {
                val out = StringBuilder()
                while (peekBreak(buffer).not()) out.append(read(buffer) as String)
                out.toString()
            } else ByteArray(n.toInt()).also { buffer.get(it) }.toString(Charsets.UTF_8)
            4 -> {
                val list = ArrayList<Any?>()
                if (indefinite) while (!peekBreak(buffer)) list.add(read(buffer))
                else repeat(n.toInt()) { list.add(read(buffer)) }
                list
            }
            5 -> {
                val map = LinkedHashMap<Any?, Any?>()
                if (indefinite) while (!peekBreak(buffer)) map[read(buffer)] = read(buffer)
                else repeat(n.toInt()) { map[read(buffer)] = read(buffer) }
                map
            }
            // A tag's number is read and dropped, so only the tagged item comes back, where CBOR
            // has the tag give that item its meaning.
            6 -> read(buffer)
            else -> throw IllegalArgumentException("CBOR head $head")
        }
    }

    private fun argument(buffer: ByteBuffer, info: Int): Long = when (info) {
        in 0..23 -> info.toLong()
        24 -> (buffer.get().toLong() and 0xff)
        25 -> (buffer.short.toLong() and 0xffff)
        26 -> (buffer.int.toLong() and 0xffffffffL)
        27 -> buffer.long
        else -> throw IllegalArgumentException("CBOR argument $info")
    }

    private fun peekBreak(buffer: ByteBuffer): Boolean {
        if ((buffer.get(buffer.position()).toInt() and 0xff) != 0xff) return false
        buffer.get()
        return true
    }

    fun write(value: Any?): ByteArray = ByteArrayOutputStream().also { write(it, value) }.toByteArray()

    private fun head(out: ByteArrayOutputStream, major: Int, n: Long) {
        val m = major shl 5
        when {
            n < 24 -> out.write(m or n.toInt())
            n < 0x100 -> { out.write(m or 24); out.write(n.toInt()) }
            n < 0x10000 -> { out.write(m or 25); out.write(ByteBuffer.allocate(2).putShort(n.toShort()).array()) }
            n < 0x100000000L -> { out.write(m or 26); out.write(ByteBuffer.allocate(4).putInt(n.toInt()).array()) }
            else -> { out.write(m or 27); out.write(ByteBuffer.allocate(8).putLong(n).array()) }
        }
    }

    private fun write(out: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> out.write(0xf6)
            false -> out.write(0xf4)
            true -> out.write(0xf5)
            is Int, is Long -> {
                val n = (value as Number).toLong()
                if (n >= 0) head(out, 0, n) else head(out, 1, -1 - n)
            }
            is Double -> { out.write(0xfb); out.write(ByteBuffer.allocate(8).putDouble(value).array()) }
            is String -> value.toByteArray().let { head(out, 3, it.size.toLong()); out.write(it) }
            is ByteArray -> { head(out, 2, value.size.toLong()); out.write(value) }
            is List<*> -> { head(out, 4, value.size.toLong()); value.forEach { write(out, it) } }
            is Map<*, *> -> { head(out, 5, value.size.toLong()); value.forEach { (k, v) -> write(out, k); write(out, v) } }
            else -> throw IllegalArgumentException("no CBOR for ${value.javaClass}")
        }
    }
}
