package app.elvilio

import app.transport.ServiceClient
import kotlin.jvm.internal.Ref

/**
 * Sends [request] under [requestId] once its pending entry is registered. The command code travels in
 * the header's command byte, the request's flag bits in its flags field.
 */
class PacketSyncCoroutine(
    private val client: ServiceClient,
    private val requestId: Int,
    private val request: PayloadRecord,
    private val sent: Ref.LongRef,
    private val startTime: Long,
) {
    suspend fun run() {
        sent.element = startTime
        (client.endpoint as ElviLioConnection).writeCommandWithPayload(requestId, request.width, request.height, request.payload)
    }
}
