/*
 * Runs as a coroutine body that issues one request through a ServiceClient and hands back whatever
 * that call returns.
 */
package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Sends command 23 with the two values as little-endian payload and returns the response. */
class SendPacketCoroutine(
    private val device: ServiceClient,
    private val flags: Int,
    private val length: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is not read.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The 8-byte buffer holds exactly two Ints, flags in bytes 0–3 then length in bytes 4–7;
        // flags 1 gives 01 00 00 00 first.
        return ServiceClient.sendRequest(device, FlaggedBinaryPayload(
            false,
            false,
            23,
            ByteBuffer.allocate(8)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(flags)
                .putInt(length)
                .array()
        ), ByteArray(0))
    }
}
