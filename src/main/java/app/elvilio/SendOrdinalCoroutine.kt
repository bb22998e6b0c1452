/*
 * Sends a command's ordinal to the session's protocol handler as a request with fixed values 29
 * and 2. Any kind other than 0 runs the same send on the IO dispatcher.
 */
package app.elvilio

import app.command.CommandValue
import app.hardware.usb.ElviLioSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** With [kind] 0 sends the command ordinal; otherwise runs the send on the IO dispatcher. */
class SendOrdinalCoroutine(
    private val session: ElviLioSession,
    private val command: CommandValue,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            val handler = session.protocolHandler
            // The ordinal is written as four little-endian bytes, so ordinal 5 becomes 05 00 00
            // 00.
            handler.submitTask(
                IntListRequest(
                    29,
                    2,
                    ByteBuffer.allocate(4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(command.ordinal)
                        .array()
                )
            )
        } else {
            // The copy has kind 0, so it takes the direct branch without switching dispatchers
            // again.
            withContext(
                Dispatchers.IO,
                SendOrdinalCoroutine(session, command, 0)
            )
        }
    }
}
