package app.elvilio

import kotlin.concurrent.withLock
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Waits for the response registered under [requestId], decodes it with [target]
 * and always removes the request from the dispatcher's tables afterwards.
 */
@Suppress("ClassNaming", "unused")
class PendingRequestCoroutine(
    private val target: ResponseDecoder,
    private val owner: BinderDispatcher,
    private val requestId: Long,
) {
    suspend fun run(): Any? {
        val self = target

        try {
            return suspendCancellableCoroutine<Any?> { cont ->
                owner.waiters[requestId] = cont
            }
            .let { self.decode(it) }
        }

        finally {
            owner.waiters.remove(requestId)
            owner.lock.withLock {
                owner.pendingIds.remove(requestId)
            }
        }
    }
}
