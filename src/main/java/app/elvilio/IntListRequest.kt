package app.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A raw command sent for its effect: [code] with PayloadRecord's type flags and the payload bytes, or
 * command 0 carrying a list of little-endian ints (as its 2, 21 request does).
 */
class IntListRequest : PayloadRecord {
    constructor(code: Int, type: Int, payload: ByteArray?) : super(code, type, payload)

    constructor(values: List<Int>) : super(false, false, 0, toBytes(values))

    companion object {
        private fun toBytes(values: List<Int>): ByteArray {
            val buffer = ByteBuffer.allocate(values.size * 4).order(ByteOrder.LITTLE_ENDIAN)
            for (value in values) buffer.putInt(value)
            return buffer.array()
        }
    }
}
