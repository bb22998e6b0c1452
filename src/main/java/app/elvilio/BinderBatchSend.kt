package app.elvilio

import app.transport.ServiceClient
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Sends queued binder frames in one command 17: each frame with its little-endian length before it. */
suspend fun binderBatchSendData(device: ServiceClient, packets: List<ByteArray>) {
    val body = ByteBuffer.allocate(packets.sumOf { it.size + 4 }).order(ByteOrder.LITTLE_ENDIAN)
    for (packet in packets) body.putInt(packet.size).put(packet)
    val (status, _) = device.sendRequest(FlaggedBinaryPayload(false, false, 17, body.array()))
    if (status != 0) throw java.io.IOException("send binder data fail $status")
}
