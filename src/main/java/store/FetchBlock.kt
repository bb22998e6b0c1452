package store

import app.pager.PagerBridge
import kotlin.coroutines.Continuation

/** Start-up read of a data store under its lock: reads the state, runs the pending start-up tasks on it and clears them. */
class FetchBlock(
    @JvmField val source: Source,
    @JvmField val bridge: PagerBridge,
    @JvmField val continuation: Continuation<*>?
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(): FetchState? {
        var state = Source.readState(source, true)
        val tasks = bridge.query as List<*>?
        tasks?.forEach { task ->
            state = (task as suspend (FetchState?) -> FetchState?).invoke(state)
        }
        bridge.query = null
        return state
    }
}
