/*
 * Rejects oversized payloads, then runs the payload as a binder transaction under a named
 * coroutine context and returns its result.
 */
package app.elvilio

import java.io.IOException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Largest payload accepted for a single request. */
private const val MAX_PAYLOAD = 130048

class BinderTransactionJob(
    private val payload: ByteArray,
    private val channel: BinderDispatcher,
) {
    suspend fun invoke(session: CoroutineScope): Any? {
        // Exactly 130048 bytes passes, but one byte more throws IOException before any job is
        // built.
        if (payload.size > MAX_PAYLOAD) throw IOException("Request too large")
        val request = BinderTransactJob(channel, payload, session)
        return withContext(CoroutineName("Binder transaction")) { request.run() }
    }
}
