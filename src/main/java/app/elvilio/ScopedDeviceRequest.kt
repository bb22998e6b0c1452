package app.elvilio

import app.transport.ServiceClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * One query to the device as a coroutine body (block of coroutineScope): sends [request] and gives the device's
 * reply; a failing status throws. Written as the plain Function2 the hand-written state machines pass on.
 */
class ScopedDeviceRequest(
    private val device: ServiceClient,
    private val request: PayloadRecord,
    completion: Any?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        (suspend { device.requestReply(request, ByteArray(0)) }).startCoroutineUninterceptedOrReturn(continuation)
}

/**
 * A device info read that is worth retrying (typeface.compat.FontFileLoader.retryWithSuspend): [kind] 0 reads the
 * device's serial number, any other kind its hardware serial number (command 31; which values the two variants
 * read is inferred, no file names them). A plain Function1 over the continuation, as the retry takes it.
 */
class UsbDeviceCoroutine(
    private val device: ServiceClient,
    completion: Any?,
    private val kind: Int,
) : Function1<Continuation<Any?>, Any?> {
    override fun invoke(continuation: Continuation<Any?>): Any? {
        val key = if (kind == 0) DeviceInfoKey.SERIAL_NUMBER else DeviceInfoKey.HARDWARE_SERIAL_NUMBER
        val request = FlaggedBinaryPayload(false, false, 31,
            java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(key.code).array())
        return (suspend { device.requestReply(request, ByteArray(0)) }).startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** Retries of a device call, for typeface.compat.FontFileLoader.retryWithSuspend. */
object DeviceRetry {
    /**
     * Runs [block] up to [times] times until it returns; between failed attempts it waits 100 ms, then 200 ms, and
     * so on. The last failure is thrown.
     */
    @JvmStatic
    suspend fun retry(block: Function1<Continuation<Any?>, Any?>, times: Int): Any? {
        var attempt = 0
        while (true) {
            try {
                return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { block(it) }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException || ++attempt >= times) throw e
                kotlinx.coroutines.delay(100L * attempt)
            }
        }
    }
}
