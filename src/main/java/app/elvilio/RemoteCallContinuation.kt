package app.elvilio

import app.hardware.usb.ElviLioSession
import app.transport.ServiceClient
import java.nio.ByteBuffer
import java.nio.ByteOrder

// Variants 0 and 1 send a request built with 33 or 24 and the flags as a
// little-endian int, with an empty body; any other variant passes the flags
// to the session's protocol handler.
suspend fun remoteCall(
    type: Int,
    handler: Any?,
    flags: Int,
): Any? {
    // The handler is cast by variant, so a handler of the wrong kind throws ClassCastException.
    return when (type) {
        // Flags become four little-endian bytes. For example, 1 is sent as 01 00 00 00.
        0 -> ServiceClient.sendRequest(
            handler as ServiceClient,
            FlaggedBinaryPayload(
                false, false, 33,
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(flags).array()
            ),
            ByteArray(0)
        )
        1 -> ServiceClient.sendRequest(
            handler as ServiceClient,
            FlaggedBinaryPayload(
                false, false, 24,
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(flags).array()
            ),
            ByteArray(0)
        )
        else -> {
            (handler as ElviLioSession).protocolHandler.sendValue(flags)
            // Returns Unit so every branch yields a value.
            Unit
        }
    }
}
