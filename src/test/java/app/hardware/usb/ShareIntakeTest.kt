package app.hardware.usb

import android.content.Intent
import android.provider.DocumentsContract
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stubs.saf.FolderDocumentsProvider

/**
 * Share intake with flash transfer's sending side: another app shares a file to the launcher; the booted device is told of it, opens a
 * transfer of the shared files through the phone's flash-transfer provider and gets the file as a record stream.
 */
class ShareIntakeTest : LauncherBootedTest() {
    @Test
    fun aFileSharedToTheAppReachesTheDevice() {
        val dir = Files.createTempDirectory("gallery").toFile()
        File(dir, "photo.jpg").writeText("pixels")
        FolderDocumentsProvider.serve(RuntimeEnvironment.getApplication(), dir)
        val shared = DocumentsContract.buildDocumentUri(FolderDocumentsProvider.AUTHORITY, "primary:${dir.name}/photo.jpg")
        start(Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared))

        val services = os.services
        waitFor("the share told to the device") { services.sharesNotified > 0 }
        val transfer = (services.callPhone(services.flashTransferProvider!!, 3) as Map<*, *>)["handle"] as Long
        val writer = services.byteWriter()
        assertEquals(6L, services.callPhone(transfer, 5, writer))
        val received = services.byteWriters.getValue(writer.handle)
        assertTrue(received.ended)
        assertArrayEquals(services.tarStream(listOf("photo.jpg" to "pixels".toByteArray())), received.bytes())
    }
}
