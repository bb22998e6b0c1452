package app.elvilio

import android.content.Context
import android.database.Cursor
import android.provider.DocumentsContract
import java.util.Date

/**
 * Walks a backup repository's blob folder ([root], fanned out as a/bc/de/fg.blob by DocumentFileSystem) depth first
 * and hands out its blobs in batches, as a DocumentListing gives them to the device. [prefix] is the part of a blob's
 * name the folders above [root] stand for ("" at the repository's root); only blobs whose name starts with [filter]
 * are listed, and temporary (dot-prefixed) documents are left out.
 */
class DocumentTreeWalker(
    private val context: Context,
    private val root: DocumentPath,
    private val prefix: String,
    private val filter: String,
) {
    /** The walk of the subfolder under way; null between subfolders. */
    @JvmField
    var child: DocumentTreeWalker? = null

    /** The children of [root] as the walk reads them; null before the walk starts and after it is rewound. */
    @JvmField
    var cursor: Cursor? = null

    /** True once the children of [root] are all read; a rewind (cursor dropped) starts the walk over. */
    private var done = false

    /**
     * Adds the next blobs of the walk to [batch], at most [BATCH] of them (BlobMetadata items); adds none once the
     * walk is over.
     */
    @Synchronized
    fun fillBatch(batch: ArrayList<Any?>) {
        while (batch.size < BATCH && next(batch)) {
            // next adds at most one blob per step
        }
    }

    /** One step of the walk: adds the next blob, if any, to [batch]; false once the walk is over. */
    private fun next(batch: ArrayList<Any?>): Boolean {
        child?.let { walker ->
            if (walker.next(batch)) return true
            walker.close()
            child = null
        }
        val rows = cursor ?: run {
            done = false
            openCursor()
        } ?: return false
        if (done) return false
        if (!rows.moveToNext()) {
            done = true
            return false
        }
        val name = rows.getString(rows.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) ?: return true
        if (name.startsWith(".")) return true
        val mimeType = rows.getString(rows.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE))
        if (mimeType == DocumentsContract.Document.MIME_TYPE_DIR) {
            val path = prefix + name
            // A folder whose names cannot match the filter is not walked.
            if (path.startsWith(filter) || filter.startsWith(path)) {
                child = DocumentTreeWalker(context, root.appendSegments(name), path, filter)
            }
            return true
        }
        if (!name.endsWith(".blob")) return true
        val id = prefix + name.removeSuffix(".blob")
        if (id.startsWith(filter)) {
            val size = rows.getLong(rows.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_SIZE))
            val modified = rows.getLong(rows.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_LAST_MODIFIED))
            batch.add(BlobMetadata(size, id, Date(modified)))
        }
        return true
    }

    private fun openCursor(): Cursor? {
        val tree = root.treeUri
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + root.path)
        val rows = try {
            context.contentResolver.query(children, COLUMNS, null, null, null)
        } catch (e: IllegalArgumentException) {
            // The folder does not exist (yet): nothing to list.
            null
        }
        cursor = rows
        return rows
    }

    /** Ends the walk: closes the subfolder's walk and the children being read. */
    @Synchronized
    fun close() {
        child?.close()
        child = null
        cursor?.close()
        cursor = null
    }

    companion object {
        /** The most blobs one batch carries. */
        const val BATCH = 256

        private val COLUMNS = arrayOf(
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
        )
    }
}
