package app.hardware.usb

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.auth2.DeviceHomeFragment
import app.device2.AppConstants
import app.device2.ServiceLocator
import app.ui.actions.WebChatGatewayHolder
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.plugclaw.PlugClawGateway
import stubs.saf.FolderDocumentsProvider
import stubs.webview.ShadowLoadingWebView

/**
 * The booted device runs the PlugClaw agent. From the launcher (the user agreed to the terms earlier), the
 * device's card opens the OpenClaw web chat on the agent's page, which logs in to the gateway with the device's key;
 * the device page's overlay then follows the agent's task, and its buttons pause, resume and end it.
 */
@Config(shadows = [ShadowLoadingWebView::class])
class PlugClawChatTest : LauncherBootedTest() {
    private fun <T : Fragment> shown(fm: FragmentManager, type: Class<T>): T? = fm.fragments.firstNotNullOfOrNull {
        if (type.isInstance(it) && it.isResumed) type.cast(it) else if (it.isAdded) shown(it.childFragmentManager, type) else null
    }

    /** The web chat as the card's OpenClaw entry opens it, logged in to the agent's gateway. */
    private fun openChat(): Pair<WebChatActivity, PlugClawGateway> {
        runBlocking { ServiceLocator.dataStore().edit { it[AppConstants.agreementKey] = "true" } }
        start()
        pass(1000)
        val card = waitFor("the card's OpenClaw entry ready") {
            shown(activity.supportFragmentManager, DeviceHomeFragment::class.java)?.takeIf { it.isConnected }
        }
        card.binding.footerPanel.performClick()
        val chat = Robolectric.buildActivity(WebChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val gateway = os.plugClaw.gateway!!
        // The device page's overlay logs in to the gateway too (one client with the chat): the chat's page is waited for.
        waitFor("the chat logged in to the gateway") {
            gateway.connected() == 1 && chat.desktopBridge.state.value.loggedIn == true && gateway.pages.isNotEmpty()
        }
        assertEquals(listOf("/?token=" + os.plugClaw.apiKey), gateway.pages)
        assertEquals(os.plugClaw.apiKey, gateway.received.first().getString("auth"))
        return chat to gateway
    }

    /** The chat opened, and a task titled [title] the agent started, shown on the device page's overlay. */
    private fun taskOnTheOverlay(title: String): Pair<MainFragment, PlugClawGateway> {
        val (_, gateway) = openChat()
        val page = waitFor("the device page") { shown(activity.supportFragmentManager, MainFragment::class.java) }
        gateway.startTask("t1", title)
        waitFor("the task on the overlay") { page.binding.openclawPanel.visibility == View.VISIBLE }
        return page to gateway
    }

    @After
    fun dropChat() {
        WebChatGatewayHolder.instance.disconnect()
    }

    @Test
    fun theChatLogsInAndTheOverlayPausesResumesAndEndsTheAgentsTask() {
        val (page, gateway) = taskOnTheOverlay("Book a table")
        assertEquals("Book a table", page.binding.tvTaskTitle.text.toString())

        page.binding.btnManualTakeover.performClick()
        waitFor("the pause on the overlay") { page.gatewayState.taskPaused }
        page.binding.btnManualResume.performClick()
        waitFor("the resume on the overlay") { page.gatewayState.taskRunning && !page.gatewayState.taskPaused }
        page.binding.btnTaskStop.performClick()
        page.binding.btnEndConfirm.performClick()
        waitFor("the end on the gateway") { gateway.taskUuid == null }
        assertEquals(listOf("gui:user_pause", "gui:user_resume", "gui:cancel"), gateway.commands())
    }

    /**
     * A task the device's user paused: the overlay's hint (tapped: minimized), its minimized bar (tapped: resumed), the
     * panel's minimize and the running status's stop (the task ended) have a size and words a user sees and taps.
     */
    @Test
    fun onAPausedTaskTheOverlaysHintMinimizedBarMinimizeAndStopAreTapped() {
        val (page, gateway) = taskOnTheOverlay("Call a cab")
        gateway.pauseTask()
        val hint = page.binding.takeoverHint
        waitFor("the takeover hint") { hint.isShown && hint.height > 0 }
        assertEquals("Task paused: the device is yours", (hint.getChildAt(0) as TextView).text.toString())
        hint.performClick()
        val bar = page.binding.minimizedBar
        waitFor("the minimized bar") { bar.isShown && bar.height > 0 }
        bar.performClick()
        waitFor("the task resumed on its panel") { !page.gatewayState.taskPaused && page.binding.openclawPanel.isShown }
        val minimize = page.binding.btnPanelMinimize
        assertEquals("Minimize", minimize.text.toString())
        assertTrue(minimize.width > 0 && minimize.height > 0)
        minimize.performClick()
        waitFor("the minimized bar") { bar.isShown }
        bar.performClick()
        waitFor("the running status") { page.binding.btnTaskStop.isShown }
        assertEquals("Stop", page.binding.btnTaskStop.text.toString())
        page.binding.btnTaskStop.performClick()
        assertEquals("End the task", page.binding.btnEndConfirm.text.toString())
        page.binding.btnEndConfirm.performClick()
        waitFor("the end on the gateway") { gateway.taskUuid == null }
        assertEquals(listOf("gui:user_resume", "gui:cancel"), gateway.commands())
    }

    /** The device page's overlay logs in to the agent's gateway with the device's key by itself, the chat not opened. */
    @Test
    fun theDevicePagesOverlayLogsInToTheAgentsGatewayWithoutTheChat() {
        runBlocking { ServiceLocator.dataStore().edit { it[AppConstants.agreementKey] = "true" } }
        start()
        pass(500)
        activity.findViewById<View>(R.id.btn_home_primary).performClick()
        val page = waitFor("the device page") { shown(activity.supportFragmentManager, MainFragment::class.java) }
        val gateway = waitFor("the agent's gateway") { os.plugClaw.gateway }
        waitFor("the overlay logged in") { gateway.connected() == 1 && page.webChatClient.state.value.loggedIn == true }
        assertEquals(os.plugClaw.apiKey, gateway.received.first().getString("auth"))
        gateway.startTask("t1", "Book a table")
        waitFor("the task on the overlay") { page.binding.tvTaskTitle.text.toString() == "Book a table" }
    }

    @Test
    fun theChatShowsAnEmptyCreditAndAfterADroppedConnectionALoginThatIsRefused() {
        val (chat, gateway) = openChat()
        gateway.updateCredit("0")
        waitFor("the empty credit's banner") { chat.binding.captionLabel.text.toString() == "Credit used up" }

        // The agent restarts with another key: the chat reconnects with the key it has, and the gateway refuses it.
        val logins = gateway.received.count { it.has("auth") }
        gateway.apiKey = "pc-other"
        os.plugClaw.restart()
        // The client reconnects after its back-off (1 s on the main looper's clock).
        pass(1500)
        waitFor("the login refused") { chat.binding.captionLabel.text.toString() == "Login required" }
        assertEquals(logins + 1, gateway.received.count { it.has("auth") })
        assertEquals(View.VISIBLE, chat.binding.captionLabel.visibility)
    }

    /** The agent's desktop asks for a file: the user picks one on the phone, and the agent reads it in 61440-byte chunks. */
    @Test
    fun aFileTheUserPicksReachesTheAgentInChunks() {
        val (chat, gateway) = openChat()
        val file = java.io.File(java.nio.file.Files.createTempDirectory("picked").toFile(), "notes.bin")
        file.writeBytes(ByteArray(70_000) { (it % 251).toByte() })
        gateway.askDialog("d1", false)
        val picker = waitFor("the file picker") {
            shadowOf(chat).nextStartedActivityForResult?.takeIf { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(FolderDocumentsProvider.document(chat, file)))
        val result = waitFor("the dialog's result") {
            synchronized(gateway.received) { gateway.received.firstOrNull { it.optString("channel") == "desktop:dialog-result" } }
        }
        val picked = result.getJSONArray("args").getJSONObject(0).getJSONArray("files").getJSONObject(0)
        assertEquals(70_000L, picked.getLong("fileSize"))

        gateway.askFileRead("r1", picked.getString("token"))
        waitFor("the file at the agent") { synchronized(gateway.files) { gateway.files["r1"]?.size() == 70_000 } }
        assertArrayEquals(file.readBytes(), gateway.files["r1"]!!.toByteArray())
        assertEquals(2, synchronized(gateway.received) { gateway.received.count { it.optString("channel") == "desktop:file-read-chunk" } })
    }
}
