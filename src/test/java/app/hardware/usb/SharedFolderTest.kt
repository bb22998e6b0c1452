package app.hardware.usb

import app.elvilio.DocumentMetadata
import app.elvilio.ISharedFolderProvider
import app.elvilio.RootMetadata
import java.io.File
import java.nio.file.Files
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J36: the phone hands the booted device its shared folder through sharedFolderService; the device then calls
 * the phone's provider over vbinder for the root's free space and a listing. The provider here serves a real
 * folder on disk in FileSession's stead (FileSession needs SAF and does not compile yet).
 */
class SharedFolderTest : BootedDeviceTest() {
    /** A shared folder on disk: only the root (code 1) and listing (code 3) calls are served. */
    class FolderProvider(private val dir: File) : ISharedFolderProvider {
        override fun getCode() = 2
        override fun getName() = "com.fennetix.elvilio.sharedfolder.ISharedFolderProvider"
        override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = b.ThemeAttributes.e(this, code, args)
        override suspend fun getRootFolder(): Any = RootMetadata(dir.usableSpace)
        override suspend fun getFileHandle(folderId: String?, path: String?): Any = ArrayList(dir.listFiles()!!.map {
            DocumentMetadata("text/plain", it.name, Date(it.lastModified()), 0, it.length(), "/" + it.name)
        })
        override suspend fun queryInfo(folderId: String?): Any = TODO()
        override suspend fun getDisplayName(folderId: String?, fileId: String?): Any = TODO()
        override suspend fun getFileInfo(folderId: String?, fileId: String?): Any = TODO()
        override suspend fun getFilePath(folderId: String?, fileId: String?): Any = TODO()
        override suspend fun openFuseFile(folderId: String?, fileId: String?): Any = TODO()
        override suspend fun removeFolder(folderId: String?): Any = TODO()
        override suspend fun resolveName(folderId: String?, parentId: String?, name: String?): Any = TODO()
        override suspend fun resolvePath(folderId: String?, path: String?, mode: String?): Any = TODO()
    }

    @Test
    fun theDeviceReadsTheSharedFolderThroughThePhonesProvider() = runBlocking {
        val (os, s) = boot()
        val dir = Files.createTempDirectory("shared").toFile()
        val file = File(dir, "notes.txt").apply { writeText("hello") }

        s.shareFolder(FolderProvider(dir))
        // The provider lives on the phone: the device holds a phone-side (negative) handle to it.
        val provider = os.services.sharedFolder!!
        assertTrue(provider < 0)
        val root = os.services.callPhone(provider, 1) as Map<*, *>
        assertTrue(root["availableBytes"] as Long > 0)
        val item = (os.services.callPhone(provider, 3, "/", "_display_name") as List<*>).single() as Map<*, *>
        assertEquals(listOf("notes.txt", 5L, file.lastModified(), "/notes.txt"),
            listOf(item["displayName"], item["size"], item["lastModified"], item["name"]))

        s.shareFolder(null)
        assertNull(os.services.sharedFolder)
    }
}
