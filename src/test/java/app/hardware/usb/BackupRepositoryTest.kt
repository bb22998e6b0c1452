package app.hardware.usb

import android.os.Environment
import app.auth.ResultDispatcher
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.saf.FolderDocumentsProvider

/**
 * The user picks a backup folder in the settings; the booted device gets the phone's backup storage, makes a
 * repository in it, stores a blob there in two writes and reads it back; a blob that is not there is refused.
 */
class BackupRepositoryTest : LauncherBootedTest() {
    @Test
    fun theDeviceKeepsBlobsInARepositoryOfThePickedBackupFolder() {
        val dir = Files.createTempDirectory("backups").toFile()
        val tree = FolderDocumentsProvider.serve(RuntimeEnvironment.getApplication(), dir)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50)
        start()
        // The settings' backup folder picker returned the tree.
        ResultDispatcher<Any>(5, activity.viewModel).onActivityResult(tree)

        val services = os.services
        val storage = waitFor("the backup storage on the device") { services.backupStorage }
        assertEquals("/${dir.name}", waitFor("the picked folder") { (services.callPhone(storage, 5) as String).ifEmpty { null } })
        val repo = services.callPhone(storage, 2) as Map<*, *>
        val id = repo["id"] as String
        assertEquals(50L * 4096, repo["availableBytes"])
        assertEquals(listOf(id), (services.callPhone(storage, 3) as List<*>).map { (it as Map<*, *>)["id"] })

        val blobs = (services.callPhone(storage, 1, id) as Map<*, *>)["handle"] as Long
        services.callPhone(blobs, 4, "abcdefg", 0L, "blob".toByteArray())
        services.callPhone(blobs, 4, "abcdefg", 4L, " data".toByteArray())
        assertEquals(9L, (services.callPhone(blobs, 5, "abcdefg") as Map<*, *>)["size"])
        assertEquals("blob data", String(services.callPhone(blobs, 1, "abcdefg", 0L, 9) as ByteArray))
        assertEquals("blob data", File(dir, ".backup/$id/a/bc/de/fg.blob").readText())

        val missing = assertThrows(IllegalStateException::class.java) { services.callPhone(blobs, 1, "missing", 0L, 1) }
        assertTrue(missing.message!!.contains("FileNotFoundException"))
    }
}
