// Stand-in for: a storage app's documents provider (the Storage Access Framework's side: DocumentsContract's create,
// rename and delete calls, document and children queries, file opening), serving folders on this machine's disk, each
// as the tree "primary:<folder name>", document ids being the tree's id and the relative path.
package stubs.saf

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import java.io.File
import java.io.FileNotFoundException
import org.robolectric.Robolectric

class FolderDocumentsProvider : ContentProvider() {
    override fun onCreate() = true

    private fun file(id: String): File {
        val root = id.removePrefix("primary:").substringBefore('/')
        val dir = folders[root] ?: throw FileNotFoundException(id)
        return File(dir, id.removePrefix("primary:$root").trimStart('/'))
    }

    private fun row(cursor: MatrixCursor, id: String) {
        val f = file(id)
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.name)
            .add(Document.COLUMN_MIME_TYPE, if (f.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream")
            .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
    }

    /** A document's row, or its children's for a children Uri, with the columns asked for. */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(projection ?: COLUMNS)
        val id = DocumentsContract.getDocumentId(uri)
        // A document that is not there has no row.
        if (uri.pathSegments.last() == "children") file(id).list()!!.sorted().forEach { row(cursor, "$id/$it") }
        else if (file(id).exists()) row(cursor, id)
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    /** DocumentsContract's create, rename and delete calls. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val uri = extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
        val id = DocumentsContract.getDocumentId(uri)
        if (method == "android:deleteDocument") {
            val f = file(id)
            if (!f.exists() || !f.deleteRecursively()) throw FileNotFoundException(id)
            return Bundle()
        }
        val name = extras.getString(Document.COLUMN_DISPLAY_NAME)!!
        val made = when (method) {
            "android:createDocument" -> {
                val f = File(file(id), name)
                val ok = if (extras.getString(Document.COLUMN_MIME_TYPE) == Document.MIME_TYPE_DIR) f.mkdir() else f.createNewFile()
                if (!ok) throw IllegalStateException("Cannot create $f")
                "$id/$name"
            }
            "android:renameDocument" -> {
                val f = file(id)
                if (!f.renameTo(File(f.parentFile, name))) throw IllegalStateException("Cannot rename $f")
                id.substringBeforeLast('/') + "/" + name
            }
            else -> throw UnsupportedOperationException(method)
        }
        return Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, made)) }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        const val AUTHORITY = "stubs.saf.documents"
        private val COLUMNS = arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS)

        /** The folder served last, and every folder served, by name. */
        @Volatile
        var folder: File? = null
        private val folders = java.util.concurrent.ConcurrentHashMap<String, File>()

        /** Serves [dir] (beside the folders served before); returns the tree Uri a folder picker would hand back for it. */
        fun serve(context: Context, dir: File): Uri {
            folder = dir
            folders[dir.name] = dir
            val info = ProviderInfo().apply {
                authority = AUTHORITY
                exported = true
                grantUriPermissions = true
                readPermission = android.Manifest.permission.MANAGE_DOCUMENTS
                writePermission = android.Manifest.permission.MANAGE_DOCUMENTS
                packageName = context.packageName
                name = FolderDocumentsProvider::class.java.name
            }
            Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info)
            return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:${dir.name}")
        }

        /** The document Uri a document picker or a sharing app hands out for [file] (its folder served). */
        fun document(context: Context, file: File): Uri {
            val dir = file.absoluteFile.parentFile
            serve(context, dir)
            return DocumentsContract.buildDocumentUri(AUTHORITY, "primary:${dir.name}/${file.name}")
        }
    }
}
