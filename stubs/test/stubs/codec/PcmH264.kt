// Stand-in for: the platform's H.264 video decoder behind MediaCodec, which Robolectric leaves out (its codec shadow
// only copies buffers), and the screen compositor that shows what a decoder drew on a surface. The stand-in device
// (stubs.elvilio.DeviceScreen) encodes the pictures it draws as real H.264 (Baseline, one IDR slice whose macroblocks
// are all I_PCM: raw samples, no prediction); this decoder reads exactly that kind of stream (any other frame is
// passed on undrawn) and keeps each surface's last picture, which the start command draws where its view is.
package stubs.codec

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.shadows.ShadowMediaCodec

object PcmH264 {
    /** The last picture drawn on each surface a decoder was configured with. */
    val pictures = ConcurrentHashMap<Surface, Bitmap>()
    @Volatile var decoded = 0

    /** Registers this decoder as the platform's H.264 decoder (MediaCodec.createDecoderByType). */
    fun install() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20,
            object : ShadowMediaCodec.CodecConfig.Codec {
                @Volatile private var surface: Surface? = null

                override fun onConfigured(format: MediaFormat?, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                    this.surface = surface
                }

                override fun process(input: ByteBuffer, output: ByteBuffer) {
                    val bytes = ByteArray(input.remaining()).also { input.get(it) }
                    val picture = decode(bytes)
                    val target = surface
                    if (picture != null && target != null) {
                        pictures[target] = picture
                        decoded++
                    }
                    output.put(bytes, 0, minOf(bytes.size, output.remaining()))
                }
            }))
    }

    /** One access unit (SPS, PPS, IDR slice) of [picture], whose sides are multiples of 16. */
    fun encode(picture: Bitmap): ByteArray {
        val w = picture.width
        val h = picture.height
        require(w % 16 == 0 && h % 16 == 0) { "sides must be multiples of 16" }
        val argb = IntArray(w * h).also { picture.getPixels(it, 0, w, 0, 0, w, h) }
        val out = ByteArrayOutputStream()
        val sps = Bits().apply {
            u(66, 8); u(0xc0, 8); u(30, 8); ue(0); ue(0); ue(2); ue(1); u(0, 1)
            ue(w / 16 - 1); ue(h / 16 - 1); u(1, 1); u(1, 1); u(0, 1); u(0, 1); trailing()
        }
        val pps = Bits().apply {
            ue(0); ue(0); u(0, 1); u(0, 1); ue(0); ue(0); ue(0); u(0, 1); u(0, 2); se(0); se(0); se(0)
            u(1, 1); u(0, 1); u(0, 1); trailing()
        }
        val slice = Bits().apply {
            ue(0); ue(7); ue(0); u(0, 4); ue(0); u(0, 1); u(0, 1); se(0); ue(1)
            for (my in 0 until h / 16) for (mx in 0 until w / 16) {
                ue(25)
                align()
                for (y in 0 until 16) for (x in 0 until 16) byte(luma(argb[(my * 16 + y) * w + mx * 16 + x]))
                for (plane in 0..1) for (y in 0 until 8) for (x in 0 until 8) {
                    var sum = 0
                    for (dy in 0..1) for (dx in 0..1) sum += chroma(argb[(my * 16 + y * 2 + dy) * w + mx * 16 + x * 2 + dx], plane)
                    byte(sum / 4)
                }
            }
            trailing()
        }
        for ((header, rbsp) in listOf(0x67 to sps, 0x68 to pps, 0x65 to slice)) {
            out.write(byteArrayOf(0, 0, 0, 1, header.toByte()))
            out.write(escape(rbsp.bytes()))
        }
        return out.toByteArray()
    }

    /** The picture of an access unit as [encode] makes them; null for any other stream. */
    fun decode(data: ByteArray): Bitmap? {
        var w = 0
        var h = 0
        for (nal in units(data)) {
            if (nal.isEmpty()) continue
            val r = Reader(unescape(nal, 1))
            when (nal[0].toInt() and 0x1f) {
                7 -> {
                    if (r.u(8) != 66) return null
                    r.u(16); r.ue(); r.ue()
                    if (r.ue() != 2) return null
                    r.ue(); r.u(1)
                    w = (r.ue() + 1) * 16
                    h = (r.ue() + 1) * 16
                }
                5 -> {
                    if (w == 0) return null
                    r.ue(); r.ue(); r.ue(); r.u(4); r.ue(); r.u(1); r.u(1); r.se(); r.ue()
                    val y = IntArray(w * h)
                    val uv = Array(2) { IntArray(w * h / 4) }
                    for (my in 0 until h / 16) for (mx in 0 until w / 16) {
                        if (r.ue() != 25) return null
                        r.align()
                        for (yy in 0 until 16) for (xx in 0 until 16) y[(my * 16 + yy) * w + mx * 16 + xx] = r.u(8)
                        for (plane in 0..1) for (yy in 0 until 8) for (xx in 0 until 8) uv[plane][(my * 8 + yy) * (w / 2) + mx * 8 + xx] = r.u(8)
                    }
                    val argb = IntArray(w * h) { i ->
                        val c = (i / w / 2) * (w / 2) + (i % w) / 2
                        rgb(y[i], uv[0][c], uv[1][c])
                    }
                    return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888)
                }
            }
        }
        return null
    }

    private fun luma(c: Int) = (16 + (66 * r(c) + 129 * g(c) + 25 * b(c) + 128 shr 8)).coerceIn(0, 255)
    private fun chroma(c: Int, plane: Int) = (128 + if (plane == 0) (-38 * r(c) - 74 * g(c) + 112 * b(c) + 128 shr 8)
        else (112 * r(c) - 94 * g(c) - 18 * b(c) + 128 shr 8)).coerceIn(0, 255)
    private fun r(c: Int) = c shr 16 and 0xff
    private fun g(c: Int) = c shr 8 and 0xff
    private fun b(c: Int) = c and 0xff

    private fun rgb(y: Int, u: Int, v: Int): Int {
        val c = 298 * (y - 16)
        val d = u - 128
        val e = v - 128
        val red = (c + 409 * e + 128 shr 8).coerceIn(0, 255)
        val green = (c - 100 * d - 208 * e + 128 shr 8).coerceIn(0, 255)
        val blue = (c + 516 * d + 128 shr 8).coerceIn(0, 255)
        return (0xff shl 24) or (red shl 16) or (green shl 8) or blue
    }

    /** The NAL units of an Annex B stream, each without its start code. */
    private fun units(data: ByteArray): List<ByteArray> {
        val starts = ArrayList<Int>()
        var i = 0
        while (i + 2 < data.size) {
            if (data[i].toInt() == 0 && data[i + 1].toInt() == 0 && data[i + 2].toInt() == 1) {
                starts.add(i + 3)
                i += 3
            } else {
                i++
            }
        }
        return starts.mapIndexed { n, start ->
            var end = if (n + 1 < starts.size) starts[n + 1] - 3 else data.size
            while (n + 1 < starts.size && end > start && data[end - 1].toInt() == 0) end--
            data.copyOfRange(start, end)
        }
    }

    /** Emulation prevention: a 3 after each two zero bytes followed by a byte of 3 or less. */
    private fun escape(rbsp: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var zeros = 0
        for (b in rbsp) {
            if (zeros >= 2 && (b.toInt() and 0xff) <= 3) {
                out.write(3)
                zeros = 0
            }
            out.write(b.toInt())
            zeros = if (b.toInt() == 0) zeros + 1 else 0
        }
        return out.toByteArray()
    }

    private fun unescape(nal: ByteArray, from: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var zeros = 0
        for (i in from until nal.size) {
            val b = nal[i].toInt() and 0xff
            if (zeros >= 2 && b == 3) {
                zeros = 0
                continue
            }
            out.write(b)
            zeros = if (b == 0) zeros + 1 else 0
        }
        return out.toByteArray()
    }

    private class Bits {
        private val out = ByteArrayOutputStream()
        private var current = 0
        private var count = 0

        fun bit(b: Int) {
            current = current shl 1 or b
            if (++count == 8) {
                out.write(current)
                current = 0
                count = 0
            }
        }

        fun u(v: Int, bits: Int) {
            for (i in bits - 1 downTo 0) bit(v shr i and 1)
        }

        fun byte(v: Int) = u(v, 8)

        fun ue(v: Int) {
            val x = v + 1
            val length = 32 - Integer.numberOfLeadingZeros(x)
            u(0, length - 1)
            u(x, length)
        }

        fun se(v: Int) = ue(if (v > 0) 2 * v - 1 else -2 * v)

        fun align() {
            while (count != 0) bit(0)
        }

        fun trailing() {
            bit(1)
            align()
        }

        fun bytes(): ByteArray = out.toByteArray()
    }

    private class Reader(private val data: ByteArray) {
        private var position = 0

        fun bit(): Int {
            val b = data[position / 8].toInt() shr (7 - position % 8) and 1
            position++
            return b
        }

        fun u(bits: Int): Int {
            var v = 0
            repeat(bits) { v = v shl 1 or bit() }
            return v
        }

        fun ue(): Int {
            var zeros = 0
            while (bit() == 0) zeros++
            return (1 shl zeros) - 1 + u(zeros)
        }

        fun se(): Int {
            val k = ue()
            return if (k % 2 == 1) (k + 1) / 2 else -(k / 2)
        }

        fun align() {
            position = (position + 7) / 8 * 8
        }
    }
}
