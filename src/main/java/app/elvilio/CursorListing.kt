package app.elvilio

import android.database.Cursor

/**
 * The phone's listing of a shared-folder directory (an ISharedFolderIterator) over a provider's cursor, which the
 * device walks one batch at a time: [loadItems] gives the next batch of entries, [start] starts over, [stop] ends
 * the listing and frees the cursor.
 */
class CursorListing(private val cursor: Cursor) : DeviceSession() {
    /** The next batch of at most [BATCH] entries; an empty batch once the listing is done. */
    override suspend fun loadItems(): Any? = synchronized(this) {
        val batch = ArrayList<Any?>()
        if (!cursor.isClosed) {
            while (batch.size < BATCH && cursor.moveToNext()) batch.add(Q7.ViewDebounce.a(cursor))
        }
        batch
    }

    override suspend fun start(): Any? = synchronized(this) {
        if (!cursor.isClosed) cursor.moveToPosition(-1)
        Unit
    }

    override suspend fun stop(): Any? = synchronized(this) {
        cursor.close()
        Unit
    }

    companion object {
        const val BATCH = 64
    }
}
