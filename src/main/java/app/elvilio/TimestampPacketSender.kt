package app.elvilio

import app.hardware.usb.ElviLioSession
import app.keyinput.RemoteKeyEvent
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope

/**
 * Sends one key event to the device over the session's command link ([KEY_EVENT]): when it happened on the
 * device's clock (µs), the key's Android key code and scan code, and its action. The time is the event's age
 * taken off the device's clock as the session's clock sync last read it (ElviLioSession.syncTime). Returns once
 * the device took the event; a refusal throws.
 */
class TimestampPacketSender(private val session: ElviLioSession, private val event: RemoteKeyEvent) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deviceNanos = session.timestampSync.deviceNanos(event.timestamp)
        val payload = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(deviceNanos / 1000L)
            .putInt(event.key.androidKeyCode)
            .putInt(event.key.scanCode)
            .put(event.action.code)
            .array()
        session.client.submitTask(IntListRequest(KEY_EVENT, 2, payload))
    }

    companion object {
        /**
         * The key command (chosen: no file gives its number; touches go as command 4, and command 3 is one of the
         * device queries DeviceQueryCoroutine sends).
         */
        const val KEY_EVENT = 6
    }
}
