package app.elvilio

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import logging.Logger
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import com.github.luben.zstd.ZstdDecompressCtx
import java.util.zip.InflaterOutputStream

/**
 * The phone's end of a flash transfer from the device (3680e251…): the device sends the record stream in
 * numbered chunks (sendData), in [format]; they are unpacked in order through TarFileParser into documents
 * under the folder tree [root]. Each file is written under a hidden temporary name and renamed when done.
 */
class FlashTransferStream(
    @JvmField val context: Context,
    @JvmField val root: Uri,
    format: ArchiveFormat,
) : ByteWriterProxy {
    /** Folders made so far: the device's folder path to the path made for it under [root]. */
    @JvmField val directories = LinkedHashMap<String, String>()
    /** The file being written: its name, the document it is to become, its temporary document and output. */
    @JvmField var tempName: String? = null
    @JvmField var exportedUri: Uri? = null
    @JvmField var tempUri: Uri? = null
    @JvmField var descriptor: ParcelFileDescriptor? = null
    @JvmField var outputStream: FileOutputStream? = null

    private val parser = TarFileParser(ExtractTarget(this))
    private val input: OutputStream = when (format) {
        ArchiveFormat.TAR -> parser
        ArchiveFormat.TAR_ZLIB -> InflaterOutputStream(parser)
        ArchiveFormat.TAR_ZSTD -> ZstdDecodingStream(parser)
    }
    private var nextChunk = 0
    private val early = HashMap<Int, ByteArray>()

    /** Chunk [sequence] of the stream; chunks may arrive out of order and are unpacked in order. */
    @Throws(IOException::class)
    fun writeChunk(sequence: Int, data: ByteArray) {
        synchronized(this) {
            if (sequence < nextChunk || early.containsKey(sequence)) throw IOException("Chunk $sequence sent twice")
            early[sequence] = data
            while (true) {
                val chunk = early.remove(nextChunk) ?: break
                input.write(chunk, 0, chunk.size)
                nextChunk++
            }
        }
    }

    override suspend fun sendData(code: Int, data: ByteArray): Any? {
        writeChunk(code, data)
        return null
    }

    /** The device's round trip after its last chunk: every chunk it sent has been taken by then. */
    override suspend fun ping(): Any? = null

    /** Closes the file being written and gives it its name: the one sent, or a free one next to it. */
    fun commitDocument() {
        val out = outputStream ?: return
        out.close()
        descriptor?.close()
        outputStream = null
        descriptor = null
        val temp = tempUri ?: return
        val target = exportedUri!!
        val id = DocumentsContract.getDocumentId(target)
        val parent = DocumentsContract.buildDocumentUriUsingTree(root, id.substring(0, id.lastIndexOf('/').coerceAtLeast(0)))
        val name = uniqueName(this, parent, tempName!!)
        val done = DocumentsContract.renameDocument(context.contentResolver, temp, name) ?: temp
        tempUri = null
        exportedUri = done
        Logger.debug(LOG, "Extracted $done")
    }

    override fun getCode(): Int = 1

    override fun getName(): String = "3680e251794d2cfa0b371589e6c2407d192f8a35b604c7e912385d06f4a7b1c3"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> ping()
        2 -> sendData((args[0] as Number).toInt(), args[1] as ByteArray)
        else -> throw IllegalArgumentException("Unknown method")
    }

    companion object {
        @JvmField
        val LOG = Logger("FlashTransferStream")

        /** [name], or "name (n)" with the first n free among the children of the folder document [parent]. */
        @JvmStatic
        fun uniqueName(stream: FlashTransferStream, parent: Uri, name: String): String {
            val children = DocumentsContract.buildChildDocumentsUriUsingTree(stream.root, DocumentsContract.getDocumentId(parent))
            val taken = HashSet<String>()
            stream.context.contentResolver.query(children, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME), null, null, null)?.use {
                while (it.moveToNext()) taken.add(it.getString(0))
            }
            if (name !in taken) return name
            val dot = name.lastIndexOf('.').takeIf { it > 0 } ?: name.length
            val numbered = { n: Int -> "${name.substring(0, dot)} ($n)${name.substring(dot)}" }
            var n = 1
            while (numbered(n) in taken) n++
            return numbered(n)
        }
    }
}

/**
 * Decodes a zstd stream as its bytes are written, as InflaterOutputStream does a zlib one: what it decodes goes to
 * [out]. Its native context is freed at each frame's end; a later frame gets a new one.
 */
private class ZstdDecodingStream(private val out: OutputStream) : OutputStream() {
    private var context: ZstdDecompressCtx? = null
    private val decoded = ByteBuffer.allocateDirect(128 * 1024)
    private val bytes = ByteArray(decoded.capacity())

    override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

    override fun write(b: ByteArray, off: Int, len: Int) {
        val coded = ByteBuffer.allocateDirect(len).put(b, off, len).flip() as ByteBuffer
        val decoder = context ?: ZstdDecompressCtx().also { context = it }
        // A full output buffer may leave decoded bytes behind in the context: decode on until the frame is flushed or
        // the buffer is not filled
        var frameDone: Boolean
        do {
            decoded.clear()
            frameDone = decoder.decompressDirectByteBufferStream(decoded, coded)
            decoded.flip()
            val n = decoded.remaining()
            decoded.get(bytes, 0, n)
            out.write(bytes, 0, n)
        } while (coded.hasRemaining() || !frameDone && n == bytes.size)
        if (frameDone) {
            decoder.close()
            context = null
        }
    }
}
