package app.elvilio

import app.transport.ServiceClient

class EncodedWriter(
    private val device: ServiceClient,
    private val encoding: ImageFormat,
    private val bytes: ByteArray,
) {
    suspend operator fun invoke(): Any? {
        // The format code is sent as a single flag byte next to the raw bytes.
        val flag = byteArrayOf(encoding.code)
        val response = FlaggedBinaryPayload(headerFirst = false, headerLast = false, responseField = 2, flag = flag)
        return device.requestReply(response, bytes)
    }
}

/** The payload as this writer names its parts: the two header flags, the command and the format flag byte. */
private fun FlaggedBinaryPayload(headerFirst: Boolean, headerLast: Boolean, responseField: Number, flag: ByteArray?): FlaggedBinaryPayload =
    FlaggedBinaryPayload(headerFirst, headerLast, responseField.toInt(), flag)
