package app.elvilio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

// flags 0: reports whether a flush job is set, 1: stops the flush job and clears pending data, otherwise: pending data count
class CacheClearTask(
    @JvmField val label: BinderDataQueue,
    @JvmField val flags: Int,
) : suspend (CoroutineScope) -> Any {
    /**
     * For flags 1 the result is Unit, from clear().
     */
    override suspend fun invoke(scope: CoroutineScope) = when (flags) {
        0 -> {
            label.sendLock.withLock {
                label.flushJob != null
            }
        }
        1 -> {
            label.flushJob?.cancel(null)
            // Waits for the cancelled job to finish before pending data is cleared.
            label.flushJob?.join()
            label.flushJob = null
            label.sendLock.withLock {
                label.pendingData.clear()
            }
        }
        else -> {
            label.sendLock.withLock {
                label.pendingData.size
            }
        }
    }
}
