package app.elvilio

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException

/**
 * The constructor decides what pending holds. awaitReady and cancelAll cast it to a list and
 * releaseUri to a map. Calling the wrong ones throws ClassCastException.
 */
class ConnectionPool {

    val target: Any
    @JvmField
    val pending: Any

    /** The context of the descriptor form (the first constructor's target), as DocumentFileSystem reads it; null otherwise. */
    @JvmField
    val context: Context?

    constructor(context: Context) {
        target = context
        this.context = context
        pending = LinkedHashMap<Uri, Pair<Any?, ParcelFileDescriptor?>>()
    }

    constructor(lock: kotlinx.coroutines.sync.Mutex) {
        target = lock
        context = null
        pending = ArrayList<CancellableContinuation<Unit>>()
    }

    suspend fun awaitReady() {
        suspendCancellableCoroutine<Unit> { cont ->
            cont.invokeOnCancellation(ObserverRemover(this, cont))
            // The list is guarded by its own monitor.
            synchronized(pending) {
                (pending as ArrayList<CancellableContinuation<Unit>>).add(cont)
            }
            (target as kotlinx.coroutines.sync.Mutex).unlock(null)
        }
        (target as kotlinx.coroutines.sync.Mutex).lock()
    }

    /**
     * Each pass takes one waiter under the lock and handles it outside the lock. The loop ends
     * when the list is empty or when u does not run its callback.
     */
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    fun cancelAll() {
        do {
            var done = true
            val next = synchronized(pending) {
                (pending as ArrayList<CancellableContinuation<Unit>>).removeFirstOrNull()
            }
            if (next != null) next.tryResume(Unit)?.let { next.completeResume(it) } ?: run { done = false }
        } while (!done)
    }

    @Throws(IOException::class)
    fun releaseUri(uri: Uri) {
        synchronized(pending) {
            val entries = pending as LinkedHashMap<Uri, Pair<Any?, ParcelFileDescriptor?>>
            val pair = entries[uri]
            // If close throws IOException, the entry stays in the map. An unknown uri does
            // nothing.
            pair?.second?.close()
            entries.remove(uri)
        }
    }
}
