package store

/** A data store that reads its stored state once before first use, under its lock when start-up tasks are pending. */
interface Source {
    /** The in-memory copy of the last state read. */
    val state: StateCache

    /** Runs blocks one at a time under the store's lock. */
    fun dispatcher(): FetchDispatcher

    /** Reads the stored state; [hasLock] tells whether the caller holds the store's lock. */
    suspend fun read(hasLock: Boolean): FetchState?

    companion object {
        @JvmStatic
        suspend fun readState(source: Source, hasLock: Boolean): FetchState? = source.read(hasLock)
    }
}

/** The in-memory copy of a store's state. */
interface StateCache {
    fun update(state: FetchState?)
}

/** Runs a block under a store's lock and returns what it returns. */
interface FetchDispatcher {
    suspend fun run(block: FetchBlock): Any?
}
