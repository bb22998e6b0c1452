package app.hardware.usb

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.saf.FolderDocumentsProvider

/**
 * The user picks a folder as the card's shared folder; the app hands it to the booted device, which lists it,
 * writes a file into it through the phone's FUSE file object and reads it back; a missing file is refused.
 */
class SharedFolderTest : LauncherBootedTest() {
    @Test
    fun theDeviceWorksInTheFolderPickedForTheCard() {
        val dir = Files.createTempDirectory("shared").toFile()
        File(dir, "notes.txt").writeText("hello")
        File(dir, "new.txt").createNewFile()
        val tree = FolderDocumentsProvider.serve(RuntimeEnvironment.getApplication(), dir)
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100, 50, 50)
        start()
        // The settings' folder picker returned the tree: it becomes the card's shared folder, switched on.
        runBlocking { activity.viewModel.getCurrentCard()!!.audioDeviceSync.onSharedFolderPicked(tree) }

        val services = os.services
        val provider = waitFor("the shared folder on the device") { services.sharedFolder }
        assertEquals(50L * 4096, (services.callPhone(provider, 1) as Map<*, *>)["availableBytes"])
        val listing = services.callPhone(provider, 3, "/", "_display_name") as List<*>
        assertEquals(listOf("new.txt", "notes.txt"), listing.map { (it as Map<*, *>)["displayName"] as String }.sorted())

        val file = (services.callPhone(provider, 4, "/new.txt", "rw") as Map<*, *>)["handle"] as Long
        services.callPhone(file, 3, 0L, "from the device".toByteArray())
        services.callPhone(file, 4)
        assertEquals("from the device", File(dir, "new.txt").readText())
        val again = (services.callPhone(provider, 4, "/new.txt", "r") as Map<*, *>)["handle"] as Long
        assertEquals("device", String(services.callPhone(again, 2, 9L, 6) as ByteArray))

        // A file the device creates, then renames, is named by its path from the folder, as the device's paths are.
        assertEquals("/made.txt", services.callPhone(provider, 5, "/", "text/plain", "made.txt"))
        assertEquals("/renamed.txt", services.callPhone(provider, 7, "/made.txt", "renamed.txt"))
        assertTrue(File(dir, "renamed.txt").exists())

        val missing = assertThrows(IllegalStateException::class.java) { services.callPhone(provider, 4, "/missing.txt", "r") }
        assertTrue(missing.message!!.contains("FileNotFoundException"))
    }
}
