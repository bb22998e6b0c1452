package app.pager

import collections.CollectionUtils
import jobs.Coroutines
import jobs.JobState
import store.FetchBlock
import store.FetchState
import store.Source

/**
 * androidx.datastore's InitDataStore (RunOnce: the first read of the data, running the pending
 * initializers under a lock, once), which R8 merged into PagerBridge, moved out of it as it stood. No app
 * code reaches it and it names scrambled kotlinx classes, so it stays out of the build
 * (build/not-compiling.txt).
 */
@Suppress("NAME_SHADOWING")
internal class PagerBridgeDataStoreInit {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    /**
     * Reads the state, through the dispatcher when entries are pending, and hands it to the source.
     */
    suspend fun refreshState() {
        val pending = query as List<*>?
        val source = filter as Source
        // With no pending entries the state is read directly, without going through the source's
        // dispatcher.
        val state = if (pending == null || pending.isEmpty()) {
            Source.readState(source, false) as FetchState?
        } else {
            source.dispatcher().run(FetchBlock(source, this, null)) as FetchState?
        }
        (filter as Source).state.update(state)
    }

    /**
     * Runs [refreshState] under the lock unless the job has already completed, then completes the job.
     */
    suspend fun runOnce() {
        // The first check skips the lock when the job is already done. The second runs under the
        // lock, because another caller may finish between the two.
        if ((root as JobState).isDone()) {
            return
        }
        val lock = owner as p7.d_2
        lock.d()
        try {
            if ((root as JobState).isDone()) {
                return
            }
            // The job is completed only after refreshState returns. If it throws, the job stays
            // open and a later call tries again.
            refreshState()
            (root as JobState).complete(Unit)
        } finally {
            // The lock is released even when refreshState throws.
            lock.f(null)
        }
    }

    constructor(source: Source?, list: List<*>?) {
        filter = source
        owner = p7.d_2()
        // Each instance gets its own lock and job state, so runOnce completes at most once per
        // instance.
        root = Coroutines.newJobState()
        query = CollectionUtils.copyOf(list)
    }
}
