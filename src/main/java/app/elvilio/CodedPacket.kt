package app.elvilio

/**
 * A command whose [capacity] body bytes are written straight into the transfer buffers by [bodyWriter]
 * (buffer, offset, room) -> bytes written, instead of being held in a payload array.
 */
class CodedPacket(code: Int, size: Int) : AbstractSizedBase(code, size) {
    @JvmField
    var bodyWriter: ((ByteArray, Int, Int) -> Int)? = null
}
