@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.elvilio

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.telemetry.TelemetryLogger
import ipc.ViewDebounce
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * One flash transfer the device runs with the phone (923e7d…), handed out by FlashTransferProvider: the device
 * has the user pick files or a folder on the phone ([listFiles], through [host]'s pickers), then sends files into
 * the picked folder ([startTransfer]) or asks for the picked files ([stopSession]). [files] are the files shared
 * to the app that the session starts with.
 */
class FlashTransferSession(
    @JvmField val context: Context,
    @JvmField val host: ComponentActivity,
    files: List<*>?,
) : ProxyService {
    /** The transfer under way; null when none runs. */
    @Volatile
    @JvmField
    var state: TransferState? = null

    /** What the session works on: the shared files, then what the user last picked. */
    @Volatile
    @JvmField
    var picked: List<Uri> = files.orEmpty().filterIsInstance<Uri>()

    private val lock = Mutex()
    private val streams = ArrayList<FlashTransferStream>()

    /** Has the user pick [mimeType]'s files (or a folder) and returns their paths as the device shows them, one a line. */
    override suspend fun listFiles(mimeType: MimeType): String {
        val uris = withContext(Dispatchers.Main) { pick(mimeType) }
        picked = uris
        return uris.joinToString("\n") { displayPath(it) }
    }

    /** A stream the device writes a record stream of [format] to; its files land in the picked folder. */
    override suspend fun startTransfer(format: ArchiveFormat): IFlashTransferStream {
        val folder = picked.singleOrNull()?.takeIf { DocumentsContract.isTreeUri(it) }
            ?: throw IllegalStateException("No folder picked to receive into")
        return lock.withLock {
            val stream = FlashTransferStream(context, folder, format)
            streams.add(stream)
            state = TransferState(TransferState.RECEIVING)
            TelemetryLogger.logMessage(logger, "Receiving $format into $folder")
            stream
        }
    }

    /**
     * Sends the picked files to the device's [writer] as one record stream (TarFileWriter over the buffered send loop
     * of UsbBufferedStream): each picked document and, for a picked folder, everything in it. Returns the number of
     * content bytes sent.
     */
    override suspend fun stopSession(writer: ByteWriterProxy): Long = coroutineScope {
        val records = TarFileWriter(UsbBufferedStream(this, writer as RemoteService2))
        state = TransferState(TransferState.SENDING)
        try {
            var sent = 0L
            for (uri in picked) sent += exportDocument(context, records, uri, "", null)
            records.writeClose()
            TelemetryLogger.logMessage(logger, "Sent ${picked.size} picked documents, $sent bytes")
            sent
        } finally {
            state = null
        }
    }

    /**
     * Writes the document [uri] to [records] under the folder path [parentPath] ("" at the top): a picked document,
     * or with [documentId] one inside the picked folder tree [uri]. A folder goes as its directory record followed
     * by its children, a file as its file record and its content in chunks. Returns the content bytes written.
     */
    suspend fun exportDocument(context: Context, records: TarFileWriter, uri: Uri, parentPath: String, documentId: String?): Long {
        val resolver = context.contentResolver
        val id = documentId ?: if (DocumentsContract.isTreeUri(uri)) DocumentsContract.getTreeDocumentId(uri) else null
        val document = if (id != null) DocumentsContract.buildDocumentUriUsingTree(uri, id) else uri
        var displayName: String? = null
        var mimeType: String? = null
        withContext(Dispatchers.IO) {
            resolver.query(document, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE), null, null, null)
        }?.use {
            if (it.moveToFirst()) {
                displayName = it.getString(0)
                mimeType = it.getString(1)
            }
        }
        val name = displayName ?: Uri.decode(document.lastPathSegment ?: "unknown").substringAfterLast('/')
        val path = if (parentPath.isEmpty()) name else "$parentPath/$name"
        if (id != null && mimeType == DocumentsContract.Document.MIME_TYPE_DIR) {
            records.writeDirectory(FileMetadata(path, 2))
            val children = ArrayList<String>()
            withContext(Dispatchers.IO) {
                resolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(uri, id),
                    arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null)
            }?.use { while (it.moveToNext()) children.add(it.getString(0)) }
            var sent = 0L
            for (index in 0 until children.size) sent += exportDocument(context, records, uri, path, children[index])
            return sent
        }
        records.writeFile(FileMetadata(path, 1))
        var position = 0L
        val input = withContext(Dispatchers.IO) { resolver.openInputStream(document) } ?: return 0L
        input.use {
            val chunk = ByteArray(CHUNK)
            while (true) {
                val count = withContext(Dispatchers.IO) { it.read(chunk) }
                if (count < 0) break
                if (count == 0) continue
                records.writeChunk(chunk, count)
                position += count
            }
        }
        return position
    }

    /** Ends the session's streams: the transfer is over. */
    override suspend fun getCapabilities() {
        lock.withLock {
            for (stream in streams) stream.commitDocument()
            streams.clear()
            state = null
        }
    }

    override suspend fun getStatus() {
        TelemetryLogger.logMessage(logger, "state ${state?.type ?: -1}, ${streams.size} streams")
    }

    override fun getCode(): Int = 1

    override fun getName(): String = "923e7d105f84c6ba029d7518c3e64209fb57a3190d82c4e15f63b097248da51c"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = ViewDebounce.c(this, code, args)

    /** Shows the picker for [mimeType] and waits for the user's choice (empty when cancelled). */
    @Suppress("UNCHECKED_CAST")
    private suspend fun pick(mimeType: MimeType): List<Uri> = suspendCancellableCoroutine<Any?> { continuation ->
        val resume = continuation as CancellableContinuationImpl<Any?>
        val key = "flash-transfer-" + UUID.randomUUID()
        val (contract, input, callback) = when (mimeType) {
            MimeType.FOLDER -> Triple(ActivityResultContracts.OpenDocumentTree(), null, PickerResultCallback(this, resume))
            MimeType.IMAGE, MimeType.VIDEO -> Triple(
                ActivityResultContracts.PickMultipleVisualMedia(),
                PickVisualMediaRequest.Builder().setMediaType(
                    if (mimeType == MimeType.IMAGE) ActivityResultContracts.PickVisualMedia.ImageOnly
                    else ActivityResultContracts.PickVisualMedia.VideoOnly).build(),
                PickerResultCallback(resume, this, 2))
            else -> Triple(ActivityResultContracts.OpenMultipleDocuments(), arrayOf(mimeTypes(mimeType)), PickerResultCallback(resume, this, 0))
        }
        var launcher: androidx.activity.result.ActivityResultLauncher<Any?>? = null
        launcher = host.activityResultRegistry.register(key, contract as ActivityResultContract<Any?, Any?>, ActivityResultCallback<Any?> {
            launcher?.unregister()
            callback.onActivityResult(it)
        })
        launcher.launch(input)
        // Recreated while the picker is open, the answer goes to the new activity's registry: the
        // pick ends as cancelled when this activity is destroyed.
        host.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && continuation.isActive) {
                launcher?.unregister()
                callback.onActivityResult(null)
            }
        })
        // A cancelled pick takes its launcher off the registry (FailureHandler, the picker's cancellation handler).
        @Suppress("UNCHECKED_CAST")
        continuation.invokeOnCancellation(FailureHandler(launcher, 0) as (Throwable?) -> Unit)
    } as List<Uri>

    /** How the device shows a picked document: "/path" within its volume for a folder, "/name" for a file. */
    private fun displayPath(uri: Uri): String {
        if (uri.path?.contains("/tree/") == true) {
            val segment = Uri.decode(uri.lastPathSegment ?: "")
            val parts = segment.split(":")
            return if (parts.size > 1) "/" + parts[1] else segment
        }
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0)?.let { name -> return "/$name" }
            }
        } catch (e: Exception) {
            TelemetryLogger.log(TAG, "Error getting display name for URI: $uri", e, 4)
        }
        return "/" + Uri.decode(uri.lastPathSegment ?: "unknown")
    }

    private fun mimeTypes(mimeType: MimeType): String = when (mimeType) {
        MimeType.APK -> "application/vnd.android.package-archive"
        MimeType.AUDIO -> "audio/*"
        else -> "*/*"
    }

    companion object {
        @JvmField
        val logger = TelemetryLogger("FlashTransferSession")

        @JvmField
        val TAG = logger

        /** The most content bytes one data record of a sent file carries. */
        const val CHUNK = 65536
    }
}
