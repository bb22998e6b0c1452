/*
 * Sends a command-34 request carrying three integers to the device and returns its reply bytes.
 */
package app.elvilio

import app.transport.ServiceClient
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ConfigRequestTask(
    private val elviLioDevice: ServiceClient,
    private val firstValue: Int,
    private val secondValue: Int,
    private val thirdValue: Int
) {
    suspend fun run(): ByteArray {
        val flaggedPayload = FlaggedBinaryPayload(
            expectReply = false,
            streaming = false,
            cmd = 34,
            data = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(firstValue)
                .putInt(secondValue)
                .putInt(thirdValue)
                .array()
        )
        // The reply is whatever ServiceClient.sendRequest returns, with an empty array passed as
        // its third argument.
        return ServiceClient.sendRequest(elviLioDevice, flaggedPayload, ByteArray(0))
    }
}

/** The payload as this task names its parts: the two flags, the command and its data. */
private fun FlaggedBinaryPayload(expectReply: Boolean, streaming: Boolean, cmd: Number, data: ByteArray?): FlaggedBinaryPayload =
    FlaggedBinaryPayload(expectReply, streaming, cmd.toInt(), data)
