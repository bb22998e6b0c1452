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
    @JvmField var pendingUrl: String? = null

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

    companion object Statics {
        const val TAG = "WebChatActivity"
        const val EXTRA_URL = "url"

        @JvmField val logger = TelemetryLogger(TAG)

        /** The URL masker the Java callers reach as WebChatActivity.Companion. */
        @JvmField val Companion = ApiKeyMasker()
    }
}
