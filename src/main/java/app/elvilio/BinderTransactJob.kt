/*
 * Makes a request-reply call over the binder dispatcher. run registers a unique random call id and
 * a completion callback under the dispatcher lock, sends the tagged request, suspends until the
 * callback fires and then unregisters the id.
 */
package app.elvilio

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.withLock
import kotlin.random.Random

/**
 * Registers a pending call under a fresh id, sends the request and suspends until the reply arrives.
 */
internal class BinderTransactJob(
    private val dispatcher: BinderDispatcher,
    private val data: ByteArray,
    private val scope: CoroutineScope,
) {
    suspend fun run(): ByteArray {
        val d = dispatcher
        val callbacks = d.callbacks
        val ids = d.pendingIds
        val lock = d.lock
        val waiter = CompletableDeferred<ByteArray>()
        val callId = lock.withLock {
            // New calls are refused once the dispatcher's started flag is set.
            if (d.started) throw IllegalStateException("Binder dispatcher already closed")
            var next = Random.nextLong()
            while (ids.contains(next)) {
                next = Random.nextLong()
            }
            ids.add(next)
            // Resuming this continuation with a result completes the waiter with the reply bytes;
            // resuming with a failure makes await rethrow it.
            callbacks[next] = kotlin.coroutines.Continuation<Any?>(scope.coroutineContext) { r -> r.fold({ waiter.complete(it as ByteArray) }, { waiter.completeExceptionally(it) }) }
            next
        }
        try {
            // Request layout: tag byte 0, call id, request bytes
            val payload = ByteBuffer.allocate(data.size + 9).order(ByteOrder.LITTLE_ENDIAN)
                .put(0)
                .putLong(callId)
                .put(data)
                .array()
            dispatcher.send(payload)
            return waiter.await()
        } finally {
            // Runs on reply, failure or cancellation, so a finished call never leaves its id or
            // callback registered.
            callbacks.remove(callId)
            lock.withLock { ids.remove(callId) }
        }
    }
}
