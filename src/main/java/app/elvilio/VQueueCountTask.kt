package app.elvilio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/** Reads [queue]'s state under its lock: kind 0 whether a sender runs, kind 2 the packets waiting. */
class VQueueCountTask(
    private val queue: VQueue,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = queue.mutex.withLock {
        if (kind == 0) queue.sender?.isActive == true else queue.packets.size
    }
}
