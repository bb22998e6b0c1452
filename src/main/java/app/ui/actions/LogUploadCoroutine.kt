/*
 * Builds a zip archive of diagnostics under filesDir/upload and uploads it, returning the
 * uploader's result or null on failure. The storage token is fetched first, so a failed token
 * request stops the upload before any packaging happens. Which parts go into the archive depends
 * on the two flags and on whether a USB session exists. Any exception is logged, then
 * ForegroundCoroutine(2) runs on the main dispatcher and null is returned.
 */
package app.ui.actions

import app.device2.UsbDeviceSession
import app.feedback.ApiClient
import app.feedback.LogPackager
import app.feedback.OssUploader
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.file.Paths

internal class LogUploadCoroutine(
    private val activity: FeedbackActivity,
    private val includeDump: Boolean,
    private val includeUsbLog: Boolean,
    private val selectedImages: ArrayList<String>
) {
    suspend operator fun invoke(): String? {
        try {
            val apiClient = ApiClient.getApiInstance()
            // A null token makes !! throw, and the catch below turns that into a null result.
            val param = apiClient.fetchLogStsToken().unwrap()!!
            val client = OssUploader(activity.applicationContext, param)

            val packer =
                LogPackager(File(activity.filesDir, "upload"))
            // use closes the packer when the block exits, including through the return inside it.
            packer.use {
                // App logs are added whenever includeDump is set, but the dump also needs both a
                // device session and an OS session.
                if (includeDump) {
                    // Archive App logs
                    packer.addLogFiles()
                    val usbSession: UsbDeviceSession? = activity.appComponent.deviceSession
                    if (usbSession != null) {
                        val session = usbSession.session
                        val osSession = session.osSession
                        if (osSession != null) {
                            packer.writeDump(osSession)
                        }
                    }
                }

                if (includeUsbLog) {
                    val usbSession = activity.appComponent.deviceSession
                    if (usbSession != null) {
                        packer.collectDeviceLog(usbSession)
                    }
                }

                // Archive User selected images
                packer.addSelectedImages(activity, selectedImages)
                // The archive stream is closed before its path goes to the uploader, so the upload
                // reads a finished file.
                packer.zipStream.close()
                val downLoadFile = packer.zipFile.absolutePath
                return client.uploadFile(Paths.get(downLoadFile))
            }
        } catch (e: Exception) {
            FeedbackActivity.log.logErrorWithCause("Upload log file failed", e)
            withContext(Dispatchers.Main) {
                ForegroundCoroutine(2)()
            }
            return null
        }
    }
}
