package app.elvilio

import app.device2.PredicateAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits [delayMillis], then removes the listener's entries from the registry and
 * notifies the listener if anything was removed.
 */
class ListPruner(
    private val delayMillis: Long,
    private val queue: VibratorHelper,
    private val listener: PageReader
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled during this wait, pruning and notification are both skipped.
        delay(delayMillis)

        if (queue.pending.removeIf(
            PredicateAdapter(
                IdentityPredicate2(listener, 0),
                3
            )
        )) {
            // This runs only when removeIf matched at least one entry, so a listener with nothing
            // registered is not notified.
            listener.invoke()
        }
    }
}
