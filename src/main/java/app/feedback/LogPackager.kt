/*
 * Builds one compressed zip of feedback material in a temporary file. The constructor creates the
 * file and writes the SecureChannel public key as its first entry. Callers then append entries
 * through the add, collect and write methods, which all share one ZipOutputStream, so their calls
 * must not overlap. Telemetry files and device logs are stored as plain entries, while the dump
 * and the selected images go through a cipher from the same SecureChannel. close deletes the zip,
 * so it must be read before closing.
 */
package app.feedback

import app.device2.UsbDeviceSession
import app.device2.connection
import app.hardware.usb.ElviLioSession
import app.security.NonClosingZipOutputStream
import app.telemetry.TelemetryConfigs
import app.telemetry.TelemetryLogger
import app.elvilio.PersistLogProxy
import android.net.Uri
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import com.fennetix.elvilio.persist_log.IPersistLogFile
import com.fennetix.elvilio.persist_log.IPersistLogService
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.spec.InvalidKeySpecException
import java.util.UUID
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.CipherOutputStream

/**
 * Construction throws if tmpDir cannot be created, or if the SecureChannel or the first zip entry
 * cannot be set up.
 */
class LogPackager @Throws(
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class,
    InvalidKeySpecException::class
) constructor(tmpDir: File) : Closeable {
    @JvmField
    val ephemeralKeys = SecureChannel()
    val zipFile: File
    @JvmField
    val zipStream: ZipOutputStream

    init {
        if (!tmpDir.isDirectory && !tmpDir.mkdirs()) {
            throw IOException("Failed to create tmp directory")
        }
        // A random UUID name keeps packagers that share tmpDir from writing to the same file.
        zipFile = File(tmpDir, UUID.randomUUID().toString())
        val fileStream = zipFile.outputStream()
        try {
            zipStream = ZipOutputStream(fileStream)
            zipStream.setLevel(Deflater.BEST_COMPRESSION)

            zipStream.putNextEntry(ZipEntry("client/ephemeralKey"))
            zipStream.write(ephemeralKeys.publicKey.encoded)
            zipStream.closeEntry()
        } catch (e: Exception) {
            // zipStream may not be assigned yet, so the raw file stream is closed directly and the
            // partial file is deleted before rethrowing.
            fileStream.close()
            zipFile.delete()
            throw e
        }
    }

    fun addLogFiles() {
        val telemetry = TelemetryConfigs.currentTelemetry() ?: return

        // A file that fails to copy is logged and skipped, so the remaining files are still added.
        val dupAndPut = { dir: String, file: File ->
            try {
                zipStream.putNextEntry(ZipEntry("$dir/${file.name}"))
                file.inputStream().use { it.copyTo(zipStream) }
                zipStream.closeEntry()
            } catch (e: Exception) {
                LOGGER.logErrorWithCause("Exception occurred when adding log file into the package", e)
            }
        }

        // Flushing first writes buffered records into the store files before they are listed.
        telemetry.spanExporter.flush()
        telemetry.logExporter.flush()

        // Entries are named by folder plus file name, so a file a.log in the log store becomes
        // logs/a.log.
        for (file in telemetry.logStore.storage.listFiles()) {
            dupAndPut("logs", file)
        }

        for (file in telemetry.spanStore.storage.listFiles()) {
            dupAndPut("spans", file)
        }
    }

    /**
     * The zip file is deleted after the stream is closed, so any upload must finish reading
     * zipFile before this runs.
     */
    @Throws(IOException::class)
    override fun close() {
        ephemeralKeys.close()
        zipStream.close()
        zipFile.delete()
    }

    suspend fun collectDeviceLog(target: UsbDeviceSession) {
        try {
            // A session without an elviLio connection adds no device entries.
            val elviLioSession = target.connection.elviLioSession ?: return

            val persistLogService =
                elviLioSession.getServiceManager().getService("persistLog") as IPersistLogService
            val persistLog = persistLogService.fetchCapturedLog() as PersistLogProxy
            var i = 0

            // transaction 1 hands out the next captured log file, null once all were read
            while (true) {
                // Each returned file becomes its own entry, named device/0, device/1 and so on in
                // the order received.
                val file = persistLog.dispatcher.transactRemote(persistLog.remote, 1, arrayOf<Any>()) as IPersistLogFile?
                    ?: break
                zipStream.putNextEntry(ZipEntry("device/${i++}"))
                try {
                    var n = 0
                    while (true) {
                        // Bytes are read in chunks of up to 16384, and an empty chunk marks the
                        // end of the file.
                        val data = file.readBytes(16384)
                        if (data.isEmpty()) {
                            break
                        }
                        n += data.size
                        zipStream.write(data)
                    }
                } catch (e: Exception) {
                    LOGGER.logErrorWithCause("Exception occurred when reading log from device", e)
                } finally {
                    // The entry is closed even if reading fails, so a partly read log keeps the
                    // bytes already written.
                    zipStream.closeEntry()
                }
            }
        } catch (e: Exception) {
            LOGGER.logErrorWithCause(
                "Exception occurred when collecting log from device",
                e
            )
        }
    }

    @Throws(IOException::class)
    fun writeDump(elviLioSession: ElviLioSession) {
        // Only this call can throw to the caller. Later failures are swallowed, and the entry is
        // still closed.
        zipStream.putNextEntry(ZipEntry("client/dump.txt"))
        try {
            val encryptedStream = ephemeralKeys.createEncryptor().run {
                // The first part of the encryptor pair goes into the entry unencrypted, ahead of
                // the ciphertext produced with the Cipher in the second part.
                zipStream.write(first)
                CipherOutputStream(NonClosingZipOutputStream(zipStream), second)
            }
            encryptedStream.use { stream ->
                stream.bufferedWriter().use {
                    try {
                        elviLioSession.dump(it)
                    } catch (e: Exception) {
                        it.write("Exception happened during dump")
                        val pw = PrintWriter(it)
                        e.printStackTrace(pw)
                        pw.flush()
                    }
                }
            }
        } catch (e: Exception) {
            // a dump that fails to be written is left as it is
        }
        zipStream.closeEntry()
    }

    fun addSelectedImages(context: FeedbackActivity, selectedImages: List<Uri>) {
        if (selectedImages.isEmpty()) {
            return
        }

        // Names follow list position, so the first image is client/img/user_0.png.
        selectedImages.forEachIndexed { index, uri ->
            zipStream.putNextEntry(ZipEntry("client/img/user_${index}.png"))
            try {
                ephemeralKeys.createEncryptor().run {
                    zipStream.write(first)
                    CipherOutputStream(NonClosingZipOutputStream(zipStream), second)
                }.use {
                    // When the resolver returns null, nothing is copied, but the entry still gets
                    // the leading bytes and is closed.
                    context.contentResolver.openInputStream(uri)?.use { iStream -> iStream.copyTo(it) }
                }
            } catch (e: Exception) {
                // an image that fails to be written is left as it is
            }

            zipStream.closeEntry()
        }
    }

    /** Adds the images the user picked, given as their content Uri strings (the feedback form keeps them so). */
    fun addSelectedImages(context: FeedbackActivity, selectedImages: ArrayList<String>) =
        addSelectedImages(context, selectedImages.map { Uri.parse(it) })

    companion object {
        private val LOGGER = TelemetryLogger("LogPackage")
    }
}
