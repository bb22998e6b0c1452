package com.fennetix.elvilio.client.app.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.telemetry.TelemetryLogger
import app.ui.actions.ApiKeyMasker
import app.ui.actions.PageLoadClient
import app.ui.actions.WebChatDesktopSelectedFileInfo
import app.ui.actions.WebChatGatewayClient
import app.ui.actions.WebChatGatewayHolder
import app.ui.binding.ScreenLayoutHolder
import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import app.ui.actions.DesktopSelectedFile
import app.ui.actions.DialogSizer
import app.ui.actions.GatewayIssue
import app.ui.actions.GatewayState
import app.ui.actions.GatewayTarget
import app.ui.actions.WebChatDesktopFileReadRequest
import app.ui.actions.WebChatModel
import app.ui.actions.WebChatScreenState
import app.ui.actions.webChatBackdropCapture
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import com.fennetix.elvilio.client.app.R
import kotlinx.coroutines.Job
import wire.TaskRunnable
import java.util.UUID

/** PlugClaw web chat: shows the gateway's web page and relays its desktop dialogs, file picks and mic requests. */
class WebChatActivity : AppCompatActivity() {

    lateinit var binding: ScreenLayoutHolder

    /** The process-wide gateway client the page talks to. */
    @JvmField val desktopBridge: WebChatGatewayClient = WebChatGatewayHolder.instance

    /** Set once the page finished loading, so the load timeout no longer applies. */
    @JvmField var loadFailed = false

    /** Set when loading failed (error, SSL error or timeout), so the error overlay is shown. */
    @JvmField var pageLoaded = false

    @JvmField var loadTimeoutHandler: Handler? = null
    @JvmField val loadTimeoutMs = 10_000L
    /** The page URL the chat shows or is about to show; the load timeout logs it. */
    @JvmField var currentWebUrl: String? = null

    @JvmField var activeJob: Job? = null

    /** Relay id of the desktop dialog whose file picker is open; only one at a time. */
    @JvmField var pendingRelayId: String? = null
    @JvmField var multiSelect = false

    /** Picked files' uris by the token sent to the desktop, so later read requests find them. */
    @JvmField val selectedFiles = HashMap<String, Uri>()

    @JvmField var pendingPermissionRequest: PermissionRequest? = null

    @JvmField val openFilesLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris -> onDesktopDialogResult(uris) }

    @JvmField val handleResetPasswordActionOutcome: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> onDesktopDialogResult(listOf(uri)) }

    @JvmField val openFileLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val request = pendingPermissionRequest
            pendingPermissionRequest = null
            if (request != null) {
                if (granted) request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) else request.deny()
            }
        }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_web_chat, null) as androidx.constraintlayout.widget.ConstraintLayout
        binding = ScreenLayoutHolder(
            root,
            root.findViewById<com.google.android.material.button.MaterialButton>(R.id.web_chat_action_button),
            root.findViewById<android.widget.LinearLayout>(R.id.web_chat_button_panel),
            root.findViewById<android.widget.TextView>(R.id.web_chat_detail_text),
            root.findViewById<android.widget.ImageView>(R.id.web_chat_icon_image),
            root.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.web_chat_primary_button),
            root.findViewById<com.google.android.material.button.MaterialButton>(R.id.web_chat_confirm_button),
            root.findViewById<android.widget.LinearLayout>(R.id.web_chat_center_panel),
            root.findViewById<com.google.android.material.button.MaterialButton>(R.id.web_chat_cancel_button),
            root.findViewById<com.google.android.material.button.MaterialButton>(R.id.web_chat_retry_button),
            root.findViewById<android.widget.ImageView>(R.id.web_chat_left_icon),
            root.findViewById<android.widget.LinearLayout>(R.id.web_chat_footer_panel),
            root.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.web_chat_content_layout),
            root.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.web_chat_overlay_layout),
            root.findViewById<android.widget.ImageView>(R.id.web_chat_preview_image),
            root.findViewById<android.widget.ImageView>(R.id.web_chat_status_icon),
            root.findViewById<android.widget.LinearLayout>(R.id.web_chat_info_panel),
            root.findViewById<android.widget.LinearLayout>(R.id.web_chat_left_panel),
            root.findViewById<android.widget.LinearLayout>(R.id.web_chat_right_panel),
            root.findViewById<android.view.View>(R.id.web_chat_divider_view),
            root.findViewById<com.fennetix.elvilio.client.app.ui.widget.OpenClawAnimatedBorderView>(R.id.web_chat_animated_border),
            root.findViewById<androidx.cardview.widget.CardView>(R.id.web_chat_preview_card),
            root.findViewById<android.widget.ImageView>(R.id.web_chat_right_icon),
            root.findViewById<android.view.SurfaceView>(R.id.web_chat_preview_surface),
            root.findViewById<android.widget.FrameLayout>(R.id.web_chat_preview_container),
            root.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.web_chat_caption_label),
            root.findViewById<android.widget.TextView>(R.id.web_chat_title_label),
            root.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.web_chat_hint_text),
            root.findViewById<android.widget.TextView>(R.id.web_chat_subtitle_text),
            root.findViewById<android.widget.TextView>(R.id.web_chat_footnote_text),
            root.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.web_chat_value_label),
            root.findViewById<android.widget.TextView>(R.id.web_chat_title_text),
            root.findViewById<android.view.View>(R.id.web_chat_separator_view),
            root.findViewById<android.webkit.WebView>(R.id.web_chat_web_content)
        )
        setContentView(root)

        val web = binding.webContent
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.settings.mediaPlaybackRequiresUserGesture = false
        web.webViewClient = PageLoadClient(0, this)
        web.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                runOnUiThread(TaskRunnable(request, 5, this@WebChatActivity))
            }
        }
        binding.actionButton.setOnClickListener { reload() }
        // While started, the chat follows its device, its PlugClaw session, the gateway and the desktop's requests.
        lifecycleScope.launch { app.ui.actions.WebChatStartedTask(this@WebChatActivity).run() }

        val url = intent.getStringExtra(EXTRA_URL)
        if (!url.isNullOrBlank()) {
            loadPage(url)
        }
    }

    fun loadPage(url: String) {
        pendingUrl = url
        TelemetryLogger.logEvent(logger, "Load PlugClaw web url: url=" + ApiKeyMasker.maskApiKey(Companion, url))
        binding.webContent.loadUrl(url)
    }

    fun reload() {
        val url = pendingUrl ?: binding.webContent.url ?: return
        loadPage(url)
    }

    /** Restarts the load timeout: a page not finished within loadTimeoutMs shows the error overlay. */
    fun startLoadTimeout() {
        val handler = loadTimeoutHandler ?: Handler(Looper.getMainLooper()).also { loadTimeoutHandler = it }
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ onLoadTimeout() }, loadTimeoutMs)
    }

    private fun onLoadTimeout() {
        if (loadFailed) return
        val url = pendingUrl ?: binding.webContent.url
        TelemetryLogger.logEventWithCause(
            logger,
            "PlugClaw web url load timeout: url=" + ApiKeyMasker.maskApiKey(Companion, url) + " timeoutMs=" + loadTimeoutMs,
            null,
            6
        )
        pageLoaded = true
        binding.contentLayout.visibility = View.GONE
        binding.webContent.visibility = View.INVISIBLE
        binding.overlayLayout.visibility = View.VISIBLE
        binding.actionButton.visibility = View.VISIBLE
    }

    /** Answers the pending desktop dialog with the picked files; no file means it was cancelled. */
    fun onDesktopDialogResult(uris: List<Uri?>) {
        val relayId = pendingRelayId ?: return
        pendingRelayId = null
        val files = uris.filterNotNull().map { uri ->
            try {
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: SecurityException) {
                TelemetryLogger.logEventWithCause(logger, "No persistable read grant for picked file", e, 4)
            }
            var name = uri.lastPathSegment ?: ""
            var size = -1L
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    if (!cursor.isNull(0)) name = cursor.getString(0)
                    if (!cursor.isNull(1)) size = cursor.getLong(1)
                }
            }
            val info = WebChatDesktopSelectedFileInfo(
                UUID.randomUUID().toString(),
                name,
                contentResolver.getType(uri) ?: "application/octet-stream",
                size
            )
            selectedFiles[info.token] = uri
            pendingFiles[info.token] = DesktopSelectedFile(uri, contentResolver.persistedUriPermissions.any { it.uri == uri && it.isReadPermission }, info)
            info
        }
        TelemetryLogger.logEvent(logger, "PlugClaw desktop dialog result: relayId=" + relayId + " files=" + files.size)
        desktopBridge.sendDialogResult(relayId, files.isEmpty(), files)
    }

    override fun onDestroy() {
        loadTimeoutHandler?.removeCallbacksAndMessages(null)
        activeJob?.cancel()
        activeJob = null
        pendingPermissionRequest?.deny()
        pendingPermissionRequest = null
        binding.webContent.destroy()
        super.onDestroy()
    }

    // ---- The chat's session, relay, overlay and render state, as the screen's steps (app.ui.actions) reach it ----

    /**
     * The PlugClaw session of the device the app shows now; null while there is none (no device, or it
     * has not booted).
     */
    val dialogStateFlow: kotlinx.coroutines.flow.Flow<app.device2.DeviceRepository?>
        get() = (application as com.fennetix.elvilio.client.app.ClientApplication).getViewModel().requestEvents
            .map { device -> device?.session?.osSession?.let { app.device2.DeviceRepository.of(it) } }

    /** The page URL the chat shows or is about to show (currentWebUrl). */
    var pendingUrl: String?
        get() = currentWebUrl
        set(value) {
            currentWebUrl = value
        }

    /** The gateway target the chat was opened for. */
    @JvmField val chatModel: WebChatModel? = WebChatModel()

    /** Bumped whenever the pending desktop relay is dropped; file reads started under an older value stop. */
    @Volatile @JvmField var relayGeneration: Long = 0L

    /** Picked files by the token sent to the desktop, for the desktop's read requests. */
    @JvmField val pendingFiles = HashMap<String, DesktopSelectedFile>()

    /** The device session's PlugClaw state, shown in the status banner; null without a session. */
    @JvmField var userInfo: app.device2.SessionState? = null

    /** The gateway issue the status banner shows; null when there is none. */
    @JvmField var currentStatus: GatewayIssue? = null

    /** Set once the user dismissed the low-credit warning. */
    @JvmField var creditWarningShown = false

    /** The menu overlay is shown over the chat. */
    @JvmField var overlayActive = false

    /** The backdrop behind the menu is to be refreshed (the render loop runs while this is set). */
    @JvmField var renderPending = false

    /** A copy of the device preview for the backdrop is in flight. */
    @JvmField var blurCapturePending = false

    /** [blurCapturePending] as the render loop names it. */
    var webViewReady: Boolean
        get() = blurCapturePending
        set(value) {
            blurCapturePending = value
        }

    @JvmField var blurBitmap: Bitmap? = null
    @JvmField var blurJob: Job? = null
    @JvmField var renderJob: Job? = null
    @JvmField val screenState = WebChatScreenState()

    override fun onStart() {
        super.onStart()
        screenState.visible = true
    }

    override fun onStop() {
        screenState.visible = false
        super.onStop()
    }

    /** Drops the desktop's pending dialog and the files picked for it; reads still running stop. */
    fun cancelPendingRelay() {
        pendingRelayId = null
        relayGeneration++
        pendingFiles.clear()
        selectedFiles.clear()
    }

    /** Without a session to show: the page is hidden and stops loading, the waiting content shows. */
    fun hideWebView() {
        loadTimeoutHandler?.removeCallbacksAndMessages(null)
        binding.webContent.stopLoading()
        binding.webContent.visibility = View.INVISIBLE
        binding.overlayLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    /** Forgets the page shown so far, before the chat is opened again from its target. */
    fun resetPage() {
        loadTimeoutHandler?.removeCallbacksAndMessages(null)
        loadFailed = false
        pageLoaded = false
        pendingUrl = null
        binding.webContent.stopLoading()
        binding.webContent.clearHistory()
    }

    /** Opens the chat of [target]. */
    fun openChat(target: GatewayTarget) {
        renderWebTarget(target)
    }

    /**
     * Shows the chat of [target]: its page loads unless it is the one shown already, and the desktop
     * bridge connects to its socket with its key. A null target (no session) hides the page.
     */
    fun renderWebTarget(target: GatewayTarget?) {
        chatModel?.state?.flow?.value = target
        val webUrl = target?.webUrl
        if (target == null || webUrl.isNullOrBlank()) {
            currentWebUrl = null
            cancelPendingRelay()
            desktopBridge.disconnect()
            hideWebView()
            return
        }
        binding.overlayLayout.visibility = View.GONE
        binding.webContent.visibility = View.VISIBLE
        if (webUrl != binding.webContent.url || pageLoaded) {
            loadPage(webUrl)
        }
        val wsUrl = target.wsUrl
        val apiKey = target.apiKey
        if (!wsUrl.isNullOrBlank() && !apiKey.isNullOrBlank()) {
            desktopBridge.connect(wsUrl, apiKey, pageLoaded)
        }
    }

    /** The device is back: the chat is shown again for its target and the gateway state. */
    fun refreshChatState() {
        renderWebTarget(chatModel?.state?.flow?.value)
        applyWebState(desktopBridge.state.value)
    }

    /** Starts the backdrop refresh again when the menu is open. */
    fun publishRenderState() {
        if (overlayActive) requestBlurCapture()
    }

    /** Follows the gateway state: the issue the banner shows and the menu's task buttons. */
    fun applyWebState(state: GatewayState) {
        currentStatus = issueOf(state)
        updateStatusBanner()
        if (overlayActive) refreshOverlay()
    }

    /** Shows the current issue, or the PlugClaw session's last error, in the status banner; hides it otherwise. */
    fun updateStatusBanner() {
        val status = currentStatus
        val text: String? = when {
            status == GatewayIssue.LOGIN_REQUIRED -> "Login required"
            status == GatewayIssue.GATEWAY_DISCONNECTED -> "Gateway disconnected"
            status == GatewayIssue.CREDIT_EMPTY -> "Credit used up"
            status == GatewayIssue.CREDIT_LOW && !creditWarningShown -> "Credit low"
            else -> userInfo?.lastError
        }
        binding.captionLabel.text = text ?: ""
        binding.captionLabel.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /** Reports a failed read of a picked file to the desktop, unless the relay was dropped since. */
    fun onDesktopFileReadFailed(relayId: Long, relay: WebChatDesktopFileReadRequest, message: String) {
        if (relayId != relayGeneration) return
        TelemetryLogger.logEventWithCause(logger, "PlugClaw desktop file read failed: relayId=" + relay.relayId + " error=" + message, null, 6)
        desktopBridge.reportError(relay.relayId, relay.token, message)
    }

    /**
     * Sends [stream] to the desktop in [totalChunks] chunks of 61440 bytes (the last one shorter, an empty
     * file as one empty chunk); stops when the relay is dropped or a chunk cannot be queued.
     */
    suspend fun sendDesktopFileChunks(
        relay: WebChatDesktopFileReadRequest,
        source: DesktopSelectedFile,
        stream: java.io.InputStream,
        totalChunks: Int,
        relayId: Long,
    ) {
        val buffer = ByteArray(61440)
        for (index in 0 until totalChunks) {
            kotlinx.coroutines.yield()
            if (relayId != relayGeneration) return
            var filled = 0
            while (filled < buffer.size) {
                val n = stream.read(buffer, filled, buffer.size - filled)
                if (n < 0) break
                filled += n
            }
            val data = android.util.Base64.encodeToString(buffer, 0, filled, android.util.Base64.NO_WRAP)
            if (!desktopBridge.sendFileChunk(relay.relayId, relay.token, index, totalChunks, data)) {
                onDesktopFileReadFailed(relayId, relay, "Failed to send file chunk")
                return
            }
        }
        TelemetryLogger.logEvent(logger, "PlugClaw desktop file read finished: relayId=" + relay.relayId + " file=" + source.info.fileName)
    }

    /** Back to the device's main screen; the chat stays as it is. */
    fun openMainActivity() {
        startActivity(Intent(this, ClientAppMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /** Closes the menu overlay: the chat shows again and the backdrop is dropped. */
    fun resetWebView() {
        overlayActive = false
        binding.contentPanel.visibility = View.VISIBLE
        binding.overlayPanel.visibility = View.GONE
        binding.menuButton.isSelected = false
        binding.blurBackground.setImageBitmap(null)
        binding.blurBackground.visibility = View.GONE
        blurBitmap?.recycle()
        blurBitmap = null
        blurJob?.cancel()
        blurJob = null
        cancelRenderJob(this)
    }

    /** The gateway's connection and task state, in a dialog. */
    fun showInfoDialog() {
        val state = desktopBridge.state.value
        val message = "Connected: " + state.webSocketConnected +
            "\nGateway running: " + state.gatewayRunning +
            "\nLogged in: " + (state.loggedIn ?: "unknown") +
            "\nTask: " + (state.taskAction ?: "none") + (if (state.taskPaused) " (paused)" else "") +
            "\nCredit: " + (state.userCredit ?: "unknown") +
            (if (state.lastError != null) "\nLast error: " + state.lastError else "")
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("PlugClaw")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.setOnShowListener(DialogSizer(dialog, this))
        dialog.show()
    }

    /** The menu's task buttons follow the task: resume while paused, pause and cancel while running. */
    fun refreshOverlay() {
        val state = desktopBridge.state.value
        binding.confirmButton.visibility = if (state.taskRunning && state.taskPaused) View.VISIBLE else View.GONE
        binding.cancelButton.visibility = if (state.taskRunning) View.VISIBLE else View.GONE
        binding.retryButton.visibility = if (state.taskRunning && !state.taskPaused) View.VISIBLE else View.GONE
    }

    /** Asks for a fresh backdrop behind the menu. */
    fun requestBlurCapture() {
        renderPending = true
        startWebRender()
    }

    /** Runs the backdrop loop (webChatBackdropCapture) unless it runs already. */
    fun startWebRender() {
        if (renderJob?.isActive == true) return
        renderJob = lifecycleScope.launch { webChatBackdropCapture(this@WebChatActivity) }
    }

    private fun issueOf(state: GatewayState): GatewayIssue? {
        if (state.gatewayStatusKnown && (!state.webSocketConnected || !state.gatewayRunning)) {
            return GatewayIssue.GATEWAY_DISCONNECTED
        }
        if (state.loggedIn == false) return GatewayIssue.LOGIN_REQUIRED
        val credit = state.userCredit?.trim()?.toDoubleOrNull() ?: return null
        return when {
            credit <= 0.0 -> GatewayIssue.CREDIT_EMPTY
            credit < LOW_CREDIT -> GatewayIssue.CREDIT_LOW
            else -> null
        }
    }

    companion object Statics {
        const val TAG = "WebChatActivity"
        const val EXTRA_URL = "url"

        @JvmField val logger = TelemetryLogger(TAG)

        /** The URL masker the Java callers reach as WebChatActivity.Companion. */
        @JvmField val Companion = ApiKeyMasker()

        /** Below this credit the banner warns that it runs low (inferred; no file gives the limit). */
        const val LOW_CREDIT = 10.0

        /** Stops the backdrop loop. */
        @JvmStatic
        fun cancelRenderJob(activity: WebChatActivity) {
            activity.renderPending = false
            activity.renderJob?.cancel()
            activity.renderJob = null
        }

        /** Shows the chat again for its target and the gateway's state (ChatLoadContinuation's body). */
        @JvmStatic
        suspend fun load(activity: WebChatActivity) {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { activity.refreshChatState() }
        }
    }
}
