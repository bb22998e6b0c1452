package app.elvilio

import app.hardware.usb.ElviLioSession
import kotlinx.coroutines.CoroutineScope

/**
 * ServiceReadyCheck's range load for a session at API level 3 or later: sends the range [startIndex] to
 * [endIndex] to the device as command 23 with the two values little-endian (SendPacketCoroutine), and gives the
 * device's reply. That the range goes by command 23 is inferred from the two-int shape the two share; no file
 * says so.
 */
class RangeLoadCoroutine(
    private val session: ElviLioSession,
    private val startIndex: Int,
    private val endIndex: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        SendPacketCoroutine(session.protocolHandler, startIndex, endIndex).invoke(scope)
}
