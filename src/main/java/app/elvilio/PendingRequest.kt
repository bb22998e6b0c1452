package app.elvilio

import app.transport.ServiceClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/** A raw command sent under [requestId]; the read loop resumes [continuation] with (status, reply bytes). */
class PendingRequest(
    @JvmField val service: ServiceClient,
    @JvmField val request: PayloadRecord,
    @JvmField val sent: Ref.LongRef,
    @JvmField val requestId: Int,
    @JvmField val continuation: CancellableContinuation<Any?>,
) : PendingCallback {
    /** When the command went out, for the round-trip statistics. */
    val startNanos: Long
        get() = sent.element
}
