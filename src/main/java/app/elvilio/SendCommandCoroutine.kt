package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.coroutineScope
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Sends one of the fixed requests, selected by [kind], to the device with [recvBuf]
 * as the buffer, and returns the result.
 */
suspend fun sendCommand(elviLioDevice: ServiceClient, kind: Int, recvBuf: ByteArray): Any? {
    return when (kind) {
        0 -> {
            // The payload is two little-endian ints, 2 and 21, giving the bytes 02 00 00 00 15 00
            // 00 00.
            elviLioDevice.sendRequest(
                RequestMessage(
                    false,
                    false,
                    0,
                    ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(2).putInt(21).array(),
                ),
                recvBuf,
            )
        }
        1 -> {
            elviLioDevice.sendRequest(RequestMessage(false, false, 12, null), recvBuf)
        }
        2 -> {
            elviLioDevice.sendRequest(TimestampCommand(false, false, 7, null), recvBuf)
        }
        3 -> {
            // The buffer itself is sent as the request payload
            val message = RequestMessage(false, false, 15, recvBuf)
            // This kind goes through TransferJob rather than sendRequest.
            coroutineScope { RequestRegistration(elviLioDevice, message).run(this) }
        }
        else -> {
            // Any other kind, including negative values, sends request 22.
            elviLioDevice.sendRequest(RequestMessage(false, false, 22, null), recvBuf)
        }
    }
}
