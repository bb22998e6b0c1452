package app.hardware.usb

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.github.luben.zstd.Zstd
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.saf.FolderDocumentsProvider

/**
 * The phone registers its flash-transfer provider with the device; the device opens a session through it, has
 * the user pick a folder on the phone, and sends a tar stream of a file and a folder with a file, which land in the
 * picked folder as the stream names them.
 */
class FlashTransferTest : LauncherBootedTest() {
    private val calls = Executors.newSingleThreadExecutor()

    @After
    fun stopCalls() {
        calls.shutdownNow()
    }

    /** A device call that may need the phone's main thread (its pickers): run aside while the main looper turns. */
    private fun <T> aside(activity: Activity, onPicker: (Intent) -> Unit = {}, call: () -> T): T {
        val result = calls.submit<T> { call() }
        while (!result.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivityForResult?.let { onPicker(it.intent) }
            Thread.sleep(10)
        }
        return result.get(1, TimeUnit.SECONDS)
    }

    private val tar = mapOf("type" to "815c0e729d43b6fa2087519c3e64209fb57a3190d82c4e15f63b097248da51c1", "value" to "tar")

    /** The booted device with the phone's provider registered; the device's session on it, with [dir] picked. */
    private fun transferInto(dir: File): Pair<stubs.elvilio.ElviLioServices, Long> {
        val tree = FolderDocumentsProvider.serve(RuntimeEnvironment.getApplication(), dir)
        start()
        val services = os.services
        val provider = waitFor("the phone's flash-transfer provider") { services.flashTransferProvider }
        val transfer = (services.callPhone(provider, 3) as Map<*, *>)["handle"] as Long
        val folderKind = mapOf("type" to "com.fennetix.elvilio.flashtransfer.FlashTransferFileChooserType", "value" to "folder")
        val shown = aside(activity, { picker ->
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(tree))
        }) { services.callPhone(transfer, 4, folderKind) }
        assertEquals("/${dir.name}", shown)
        return services to transfer
    }

    @Test
    fun theDeviceSendsATarStreamIntoTheFolderPickedOnThePhone() {
        val dir = Files.createTempDirectory("received").toFile()
        val (services, transfer) = transferInto(dir)
        val stream = (services.callPhone(transfer, 1, tar) as Map<*, *>)["handle"] as Long
        val records = services.tarStream(listOf(
            "/a.txt" to "hello".toByteArray(), "/docs" to null, "/docs/b.txt" to "world".toByteArray()))
        // Chunks travel concurrently, so the second may arrive first.
        services.callPhone(stream, 2, 1, records.copyOfRange(40, records.size))
        services.callPhone(stream, 2, 0, records.copyOfRange(0, 40))
        services.callPhone(stream, 1)

        assertEquals(listOf("a.txt", "docs"), dir.list()!!.sorted())
        assertEquals("hello", File(dir, "a.txt").readText())
        assertEquals(listOf("b.txt"), File(dir, "docs").list()!!.toList())
        assertEquals("world", File(dir, "docs/b.txt").readText())
    }

    @Test
    fun aTarZstdStreamLandsInThePickedFolder() {
        val dir = Files.createTempDirectory("received").toFile()
        val (services, transfer) = transferInto(dir)
        val stream = (services.callPhone(transfer, 1, tar + ("value" to "tar_zstd")) as Map<*, *>)["handle"] as Long
        // A file larger than the decoder's buffer: one chunk of the stream decodes to more than one buffer's worth
        val big = "world".repeat(60_000)
        val packed = Zstd.compress(services.tarStream(listOf("/a.txt" to "hello".toByteArray(), "/docs" to null, "/docs/b.txt" to big.toByteArray())))
        services.callPhone(stream, 2, 1, packed.copyOfRange(20, packed.size))
        services.callPhone(stream, 2, 0, packed.copyOfRange(0, 20))
        services.callPhone(stream, 1)

        assertEquals("hello", File(dir, "a.txt").readText())
        assertEquals(big, File(dir, "docs/b.txt").readText())
    }

    @Test
    fun aPathOutOfThePickedFolderIsRefused() {
        val base = Files.createTempDirectory("base").toFile()
        val dir = File(base, "received").apply { mkdir() }
        val (services, transfer) = transferInto(dir)
        val stream = (services.callPhone(transfer, 1, tar) as Map<*, *>)["handle"] as Long
        val records = services.tarStream(listOf("/../evil.txt" to "x".toByteArray()))

        val refused = assertThrows(IllegalStateException::class.java) { services.callPhone(stream, 2, 0, records) }
        assertTrue(refused.message!!.contains("Invalid path: /../evil.txt"))
        assertEquals(listOf("received"), base.list()!!.toList())
        assertEquals(0, dir.list()!!.size)
    }
}
