package app.elvilio

/** Calls on a shared-folder listing by transaction code, as SharedFolderIteratorProxy sends them. */
object CoroutineUtils {
    /** 1 listEntries, 2 reset (the next batch of entries, sent as DocumentsMetadata), 3 nextEntry. */
    suspend fun dispatchCall(target: SharedFolderIterator, code: Int): Any? = when (code) {
        1 -> target.listEntries()
        2 -> target.reset()
        3 -> target.nextEntry()
        else -> throw IllegalArgumentException("Unknown method")
    }
}
