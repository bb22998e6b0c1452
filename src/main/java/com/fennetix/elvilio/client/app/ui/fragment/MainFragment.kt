/*
 * Hosts a device session's surface view and draws a task overlay over it that follows the state of
 * a chat gateway. New gateway states go through onGatewayStateChanged, which picks a PanelStatus
 * and a backdropAttached flag from the old and new state. renderOverlay then turns those two
 * fields into the visibility, margins, backdrop and texts of the overlay views. The idle-state,
 * back-hint, takeover-check and backdrop jobs live in fields, so each is cancelled before it is
 * relaunched and all four are cancelled in onDestroyView. onCreate must set device and the wake
 * lock before onViewCreated and onStart use them.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import kotlin.jvm.internal.Ref
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import app.ui.binding.FragmentMainBinding
import display.RotationValue
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.BackPressCallback
import app.ui.actions.GatewayState
import openclaw.SharedClickListener
import app.ui.actions.WebChatGatewayHolder
import app.device2.DeviceSession
import surface.SurfaceController
import ui.BackdropCaptureTask
import ui.BaseFragment
import ui.FloatingItemClickListener
import ui.FragmentLifecycleTask
import app.auth2.GatewayFlowCollector
import ui.GatewayStateCollectTask
import ui.IdleStateTask
import ui.MainLayoutChangeListener
import ui.MainPostedAction
import ui.OverlayClickListener
import ui.OverlayCollectTask
import ui.PanelStatus
import ui.PanelVisibilityTask
import ui.SessionCollectTask
import ui.SurfaceLayoutListener
import ui.SurfaceSessionTask
import ui.SurfaceViewTask
import ui.TakeoverCheckTask
import ui.TaskStateCollectTask
import ui.ViewCreatedTask

class MainFragment : BaseFragment() {

    /**
     * Current backdrop capture; it is detached from the image view and recycled in
     * clearBackdropBitmaps.
     */
    var backdropBitmap: Bitmap? = null

    /**
     * Earlier backdrop capture, recycled together with backdropBitmap.
     */
    var previousBackdropBitmap: Bitmap? = null

    var backdropReady = false

    /**
     * Counter that onDestroyView and renderOverlay increase whenever the backdrop is dropped or
     * the panel's attached state changes; the shown code only ever increases it.
     */
    var backdropVersion = 0

    /**
     * The backdropAttached value of the last PANEL render, or null once the backdrop is dropped.
     * On API 31 and up, a render whose value differs from this one clears the old bitmaps first.
     */
    var lastPanelVisible: Boolean? = null

    /**
     * Running BackdropCaptureTask; renderOverlay launches a new one only while this is null.
     */
    var backdropJob: Job? = null

    /** True while a PixelCopy of the backdrop is in flight (app.auth2.BackdropCopyListener clears it). */
    var backdropInProgress = false

    var statusPadding = 0
    var navPadding = 0
    var topPadding = 0
    var bottomPadding = 0

    /**
     * Set in onCreate only when the view model has a current device, which is why onViewCreated
     * checks isInitialized.
     */
    lateinit var device: DeviceSession

    /**
     * Created in onCreate and not reference-counted, so the single release in onStop undoes any
     * number of acquires.
     */
    lateinit var wakeLock: PowerManager.WakeLock

    var cachedRect: Rect? = null

    lateinit var binding: FragmentMainBinding

    lateinit var floatingButton: FloatingButton

    var overlayHeightChanged = false

    var hintShown = false

    /**
     * Whether the panel body is expanded; renderOverlay maps it to panelBody visibility and to the
     * toggle icon's rotation (0 or 180 degrees).
     */
    var backdropAttached = false

    /**
     * Together with restoreRequested, lets a paused task keep the expanded PANEL instead of
     * switching to TAKEOVER_HINT.
     */
    var panelShown = false

    /**
     * Set by restoreFromGateway so the next running state reopens the panel expanded; cleared by
     * the state that consumes it.
     */
    var restoreRequested = false

    /**
     * Current overlay mode; setOverlayMode changes it and cancels the jobs that belong to other
     * modes.
     */
    var overlayStatus = PanelStatus.HIDDEN

    /**
     * IdleStateTask launched while no task runs; cancelled as soon as a running state arrives.
     */
    var stateJob: Job? = null

    var backHintJob: Job? = null

    /**
     * TakeoverCheckTask; setOverlayMode cancels it for every mode except TAKEOVER_HINT.
     */
    var takeoverJob: Job? = null

    /** The running-status panel's pending auto-minimize (app.auth2.taskMinimizeCheck), while one waits. */
    var pendingMinimize: Job? = null

    /**
     * Last accepted gateway state, compared against each new one in onGatewayStateChanged.
     */
    var gatewayState = GatewayState()

    var rotation = RotationValue.TOP_UP

    /**
     * Main-thread handler used to clear backdropJob from its completion callback.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    val webChatClient = WebChatGatewayHolder.instance

    /**
     * requireContext throws when the fragment is detached; that exception is logged and a fixed
     * density is returned instead.
     */
    fun getDisplayDensity() =
        try {
            requireContext().resources.displayMetrics.densityDpi
        } catch (e: Exception) {
            logger.error("getDisplayDensity fail", e)
            400 // 保底值
        }

    /**
     * Acts only while the task is both running and paused and the mode is TAKEOVER_HINT,
     * RESTORE_PROMPT or MINIMIZED. startTakeoverCheck must run after setOverlayMode, because
     * setOverlayMode(MINIMIZED) cancels the takeover job.
     */
    fun minimizeIfPaused() {
        val state = webChatClient.state.value
        val mode = overlayStatus
        if ((mode == PanelStatus.TAKEOVER_HINT || mode == PanelStatus.RESTORE_PROMPT || mode == PanelStatus.MINIMIZED) &&
            state.taskRunning && state.taskPaused
        ) {
            setOverlayMode(PanelStatus.MINIMIZED)
            backdropAttached = false
            startTakeoverCheck()
            renderOverlay(state)
        }
    }

    /**
     * Suspends for as long as the session's status flow is collected; returns at once when the
     * device has no OpenClaw session.
     */
    suspend fun observeGatewaySession() {
        val session = device.controller.plugOsSession?.plugClawSession
        if (session == null) {
            logger.warn("OpenClaw overlay gateway target unavailable: plugClawSession=null")
            return
        }
        session.status.collect(GatewayFlowCollector(this, Ref.ObjectRef(), Ref.ObjectRef()))
    }

    /**
     * Works in the same global coordinates as getGlobalVisibleRect. A hidden view, a zero-sized
     * view or a view clipped off screen never counts as containing the point.
     */
    fun isPointInView(view: View, x: Int, y: Int): Boolean {
        var inside = false
        if (view.visibility == View.VISIBLE && view.width > 0 && view.height > 0) {
            val rect = Rect()
            if (view.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                inside = true
            }
        }
        return inside
    }

    /**
     * Bumping backdropVersion and nulling lastPanelVisible makes the next PANEL render start from
     * an empty backdrop. binding is still set here, so clearBackdropBitmaps can reach the image
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        stateJob?.cancel()
        stateJob = null
        backHintJob?.cancel()
        backHintJob = null
        takeoverJob?.cancel()
        takeoverJob = null
        backdropJob?.cancel()
        backdropJob = null
        backdropVersion++
        lastPanelVisible = null
        clearBackdropBitmaps()
    }

    override fun onPause() {
        super.onPause()
        // Clears FLAG_SECURE so it does not outlive this screen; onResume sets it again when
        // needed.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()

        // Screenshots are blocked only while the current card reports no OpenClaw support
        val supported = viewModel?.currentCard()?.openclawSupportedFlow
        // A missing card or flow counts as supported, so the flag is cleared.
        if (supported != null && !supported.value) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Both fields are set only by a full onCreateView and onViewCreated, so a recreated view,
        // which skips those steps, gets no posted action.
        if (::binding.isInitialized && ::floatingButton.isInitialized) {
            binding.root.post(MainPostedAction(this, 1))
        }
    }

    override fun onStart() {
        super.onStart()
        // Acquired without a timeout and held until onStop.
        wakeLock.acquire()
    }

    override fun onStop() {
        // Released before the session exit so an exception there cannot keep the screen lock.
        wakeLock.release()

        // Failures of onPlugOSExit are logged so super.onStop still runs.
        try {
            device.controller.plugOsSession?.onPlugOSExit()
        } catch (e: Exception) {
            logger.error("onPlugOSExit", e)
        }
        super.onStop()
        logger.debug("onStop: ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A recreated view is left unwired: no listeners, collectors or floatingButton.
        if (savedInstanceState != null) {
            logger.error("Fragment view is being recreated, skipping initialization")
            return
        }

        val viewModel = viewModel ?: return
        // If onCreate popped back, device was never set.
        if (!::device.isInitialized) return

        viewLifecycleOwner.lifecycleScope.launch(block = ViewCreatedTask(this))

        val webview: SurfaceView = view.findViewById(R.id.plugos_view)
        val surfaceController = SurfaceController(webview, lifecycleScope)

        // Find views
        floatingButton = view.findViewById(R.id.ll_return_menu)
        binding.tvOpenclawPanelTitle.addOnLayoutChangeListener(MainLayoutChangeListener(1, this))
        // Posted so the title has its laid-out width when the gradient is built.
        binding.tvOpenclawPanelTitle.post { updateOpenclawTitleGradient() }

        binding.overlayScrim.setOnClickListener(SharedClickListener(3))
        binding.openclawPanel.setOnClickListener(SharedClickListener(3))
        binding.btnPanelMinimize.setOnClickListener(OverlayClickListener(this, 4))
        binding.panelHeader.setOnClickListener(OverlayClickListener(this, 5))
        binding.btnManualTakeover.setOnClickListener(OverlayClickListener(this, 6))
        binding.btnManualResume.setOnClickListener(OverlayClickListener(this, 7))
        binding.btnManualEnd.setOnClickListener(OverlayClickListener(this, 8))
        binding.btnRestoreResume.setOnClickListener(OverlayClickListener(this, 9))
        binding.btnRestoreEnd.setOnClickListener(OverlayClickListener(this, 10))
        binding.btnEndConfirm.setOnClickListener(OverlayClickListener(this, 11))
        binding.takeoverHint.setOnClickListener(OverlayClickListener(this, 12))
        binding.btnTaskStop.setOnClickListener(OverlayClickListener(this, 0))
        binding.btnTaskResume.setOnClickListener(OverlayClickListener(this, 1))
        binding.taskRunningStatus.setOnClickListener(OverlayClickListener(this, 2))
        binding.minimizedBar.setOnClickListener(OverlayClickListener(this, 3))
        binding.root.addOnLayoutChangeListener(MainLayoutChangeListener(0, this))

        // All collectors run in the view lifecycle scope, so they stop with the view.
        viewLifecycleOwner.lifecycleScope.launch(block = SurfaceViewTask(this, webview))
        webview.addOnLayoutChangeListener(SurfaceLayoutListener(this, webview))
        webview.setOnTouchListener(ui.SurfaceTouchListener(this))
        viewLifecycleOwner.lifecycleScope.launch(block = GatewayStateCollectTask(this))
        viewLifecycleOwner.lifecycleScope.launch(block = OverlayCollectTask(this))
        viewLifecycleOwner.lifecycleScope.launch(block = PanelVisibilityTask(this))
        viewLifecycleOwner.lifecycleScope.launch(block = SurfaceSessionTask(this, viewModel, surfaceController))
        viewLifecycleOwner.lifecycleScope.launch(block = FragmentLifecycleTask(this))
        viewLifecycleOwner.lifecycleScope.launch(block = TaskStateCollectTask(this))
        viewLifecycleOwner.lifecycleScope.launch(block = SessionCollectTask(this))
    }

    fun updateOpenclawTitleGradient() {
        val title = binding.tvOpenclawPanelTitle
        // Falls back to the measured text width, kept at least 1, when the view is not laid out
        // yet. For example, a width of 0 before layout uses the text's pixel width instead.
        val width = title.width.takeIf { it > 0 }
            ?: title.paint.measureText(title.text.toString()).toInt().coerceAtLeast(1)
        // Horizontal two-color gradient across the title; TileMode.CLAMP repeats the end colors
        // past the edges.
        title.paint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            intArrayOf(Color.parseColor("#067AFF"), Color.parseColor("#E349DC")),
            null,
            Shader.TileMode.CLAMP
        )
        title.invalidate()
    }

    fun cancelBackHintJob() {
        backHintJob?.cancel()
        backHintJob = null
    }

    fun cancelTakeoverJob() {
        takeoverJob?.cancel()
        takeoverJob = null
    }

    /**
     * The bitmaps are detached from the image view before they are recycled, so the view never
     * draws a recycled bitmap.
     */
    fun clearBackdropBitmaps() {
        binding.backdropImage.apply {
            setImageBitmap(null)
            visibility = View.GONE
        }
        backdropBitmap?.recycle()
        backdropBitmap = null
        previousBackdropBitmap?.recycle()
        previousBackdropBitmap = null
    }

    fun onGatewayStateChanged(state: GatewayState) {
        val previous = gatewayState
        val previousMode = overlayStatus
        val taskRunning = state.taskRunning
        // A running task only counts as stopped once the state is marked finished
        if (!taskRunning && previous.taskRunning && !state.finished) return
        gatewayState = state
        if (!taskRunning) {
            panelShown = false
            restoreRequested = false
            cancelBackHintJob()
            cancelTakeoverJob()
            stateJob?.cancel()
            // With no task running, any overlay handling is left to IdleStateTask; the mode is not
            // changed here.
            stateJob = viewLifecycleOwner.lifecycleScope.launch(block = IdleStateTask(this))
            if (previousMode != overlayStatus) {
                logger.info("OpenClaw overlay mode changed: $previousMode -> $overlayStatus")
            }
            return
        }
        stateJob?.cancel()
        stateJob = null
        val wasPanelShown = panelShown
        val taskPaused = state.taskPaused
        // Reads as (neither flag set) or (task not paused). The else branch handles a paused task
        // whose panel was shown or restored, and keeps it as an expanded PANEL.
        if (!wasPanelShown && !restoreRequested || !taskPaused) {
            // Paused with neither flag set: the takeover hint is entered only when the pause is
            // new or nothing is showing, so a repeated paused state keeps the current mode.
            if (taskPaused) {
                panelShown = false
                cancelBackHintJob()
                if (!previous.taskPaused || overlayStatus == PanelStatus.HIDDEN) {
                    setOverlayMode(PanelStatus.TAKEOVER_HINT)
                    backdropAttached = false
                    startTakeoverCheck()
                }
            } else if (!previous.taskRunning) {
                cancelBackHintJob()
                overlayStatus = PanelStatus.PANEL
                backdropAttached = true
            } else if (!wasPanelShown && !restoreRequested) {
                val mode = overlayStatus
                if (mode != PanelStatus.TASK_RUNNING_STATUS &&
                    (previous.taskPaused || mode == PanelStatus.HIDDEN || mode == PanelStatus.TAKEOVER_HINT ||
                            mode == PanelStatus.RESTORE_PROMPT)
                ) {
                    cancelBackHintJob()
                    setOverlayMode(PanelStatus.PANEL)
                    backdropAttached = false
                }
            } else {
                panelShown = false
                restoreRequested = false
                cancelBackHintJob()
                setOverlayMode(PanelStatus.PANEL)
                backdropAttached = true
            }
        } else {
            cancelBackHintJob()
            setOverlayMode(PanelStatus.PANEL)
            backdropAttached = true
        }
        if (previousMode != overlayStatus) {
            logger.info("OpenClaw overlay mode changed: $previousMode -> $overlayStatus")
        }
        renderOverlay(state)
    }

    /**
     * Hides every overlay and renders it from the gateway's current state.
     */
    fun resetOverlay() {
        stateJob?.cancel()
        stateJob = null
        cancelBackHintJob()
        setOverlayMode(PanelStatus.HIDDEN)
        backdropAttached = false
        renderOverlay(webChatClient.state.value)
    }

    fun renderOverlay(state: GatewayState) {
        clearOverlayMargins()
        // The scrim shows under the prompts and running status, and under MINIMIZED only while the
        // task is not paused.
        binding.overlayScrim.visibility = if (overlayStatus.let {
                it == PanelStatus.MANUAL_PROMPT ||
                        it == PanelStatus.END_PROMPT ||
                        it == PanelStatus.TASK_RUNNING_STATUS ||
                        (it == PanelStatus.MINIMIZED && !state.taskPaused)
            }
        ) View.VISIBLE else View.GONE
        binding.openclawPanel.visibility = if (overlayStatus == PanelStatus.PANEL) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.manualPrompt.visibility =
            if (overlayStatus == PanelStatus.MANUAL_PROMPT) View.VISIBLE else View.GONE
        binding.restorePrompt.visibility = if (overlayStatus == PanelStatus.RESTORE_PROMPT) View.VISIBLE else View.GONE
        binding.endPrompt.visibility =
            if (overlayStatus == PanelStatus.END_PROMPT) View.VISIBLE else View.GONE
        binding.taskRunningStatus.visibility =
            if (overlayStatus == PanelStatus.TASK_RUNNING_STATUS) View.VISIBLE else View.GONE
        binding.minimizedBar.visibility =
            if (overlayStatus == PanelStatus.MINIMIZED) View.VISIBLE else View.GONE
        binding.takeoverHint.visibility =
            if (overlayStatus == PanelStatus.TAKEOVER_HINT) View.VISIBLE else View.GONE
        binding.panelBody.visibility = if (backdropAttached) View.VISIBLE else View.GONE

        if (overlayStatus == PanelStatus.PANEL) {
            val sdk = Build.VERSION.SDK_INT
            // Below API 31 nothing is captured; the previous capture is cancelled and
            // captureBackdropSize places the empty image over the panel.
            if (sdk < 31) {
                backdropJob?.cancel()
                backdropJob = null
                backdropVersion++
                lastPanelVisible = backdropAttached
                captureBackdropSize()
                logger.info("OpenClaw backdrop uses translucent fallback: api=$sdk")
            } else {
                // On API 31 and up, the bitmaps from the other expanded state are cleared before a
                // new capture.
                if (lastPanelVisible != backdropAttached) {
                    backdropVersion++
                    lastPanelVisible = backdropAttached
                    clearBackdropBitmaps()
                }
                if (backdropJob == null) {
                    val job = viewLifecycleOwner.lifecycleScope.launch(block = BackdropCaptureTask(this))
                    backdropJob = job
                    // The completion callback can run off the main thread, so it posts back. The
                    // identity check keeps a newer job from being cleared by an older one.
                    job.invokeOnCompletion {
                        mainHandler.post {
                            if (backdropJob === job) {
                                backdropJob = null
                            }
                        }
                    }
                }
            }
        } else {
            // Any mode other than PANEL drops the backdrop entirely.
            backdropJob?.cancel()
            backdropJob = null
            backdropVersion++
            lastPanelVisible = null
            clearBackdropBitmaps()
        }

        binding.panelToggleIcon.rotation = if (backdropAttached) 0f else 180f
        binding.panelToggleIcon.contentDescription =
            getString(if (backdropAttached) R.string.open_openclaw_panel else R.string.close_openclaw_panel)
        // A null or blank task action falls back to the backup title.
        binding.tvTaskTitle.text = state.taskAction?.takeIf { it.isNotBlank() }
            ?: getString(R.string.openclaw_backup_title)
        // Marks the task title as selected only while the expanded panel is showing.
        binding.tvTaskTitle.isSelected = overlayStatus == PanelStatus.PANEL && backdropAttached
        binding.tvPromptTitle.text = getString(R.string.openclaw_backup_title)
        binding.tvPromptMessage.text = getString(R.string.openclaw_backup_message)
        val taskRunning = state.taskRunning
        val taskPaused = state.taskPaused

        // Navigation is available when no task runs or the running task is paused.
        floatingButton.setNavigationEnabled(!taskRunning || taskPaused)
        // The floating button is raised first, so a PANEL or MANUAL_PROMPT raised next still sits
        // above it.
        floatingButton.bringToFront()
        when (overlayStatus) {
            PanelStatus.PANEL -> binding.openclawPanel.bringToFront()

            PanelStatus.MANUAL_PROMPT -> binding.manualPrompt.bringToFront()

            else -> Unit
        }

        logger.info(
            "OpenClaw overlay render: mode=${overlayStatus} scrim=${binding.overlayScrim.visibility} panel=${binding.openclawPanel.visibility} restore=${
                binding.restorePrompt.visibility
            } rotation=$rotation taskRunning=$taskRunning taskPaused=$taskPaused"
        )
    }

    /**
     * Does nothing unless resumeTask returns true. restoreRequested makes the next running,
     * unpaused state keep the panel expanded.
     */
    fun restoreFromGateway() {
        val client = webChatClient
        if (!client.resumeTask()) return
        backHintJob?.cancel()
        backHintJob = null
        cancelTakeoverJob()
        restoreRequested = true
        backdropAttached = true
        setOverlayMode(PanelStatus.PANEL)
        renderOverlay(client.state.value)
    }

    /** Re-renders the overlays from the gateway's current state. */
    fun refreshOverlay() {
        renderOverlay(webChatClient.state.value)
    }

    /** Switches the overlay to [mode] and renders it. */
    fun showOverlay(mode: PanelStatus) {
        setOverlayMode(mode)
        renderOverlay(webChatClient.state.value)
    }

    /**
     * Cancels any earlier check, so at most one takeover check runs.
     */
    fun startTakeoverCheck() {
        cancelTakeoverJob()
        takeoverJob = viewLifecycleOwner.lifecycleScope.launch(block = TakeoverCheckTask(this))
    }

    /**
     * Ties the back-hint job to PANEL and the takeover job to TAKEOVER_HINT; other modes cancel
     * them.
     */
    fun setOverlayMode(mode: PanelStatus) {
        if (mode != PanelStatus.PANEL) cancelBackHintJob()
        if (mode != PanelStatus.TAKEOVER_HINT) cancelTakeoverJob()
        overlayStatus = mode
    }

    // Places the backdrop image over the panel area (used below API 31)
    fun captureBackdropSize() {
        val panelRect = Rect()
        val rootRect = Rect()
        // Returns without changes when the panel or the root is not visible on screen.
        if (!binding.openclawPanel.getGlobalVisibleRect(panelRect) || !binding.root.getGlobalVisibleRect(rootRect)) return
        binding.backdropImage.apply {
            setImageDrawable(null)
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = panelRect.width()
                height = panelRect.height()
                // Margins are relative to the root. For example, a panel at global left 40 and top
                // 900 under a root at global top 60 gives leftMargin 40 and topMargin 840.
                leftMargin = panelRect.left - rootRect.left
                topMargin = panelRect.top - rootRect.top
            }
            visibility = View.VISIBLE
        }
    }

    // Aligns the overlay containers with the visible area of the surface view
    fun clearOverlayMargins() {
        // This method sets margins rather than clearing them. It does nothing before binding
        // exists or before the root is laid out.
        if (!::binding.isInitialized) return
        val root = binding.root
        if (root.width <= 0 || root.height <= 0) return
        val rootRect = Rect()
        val windowRect = Rect()
        if (!root.getGlobalVisibleRect(rootRect) || !binding.plugosView.getGlobalVisibleRect(windowRect)) return
        // Surface edges are converted to root coordinates and clamped to the root's size.
        val left = (windowRect.left - rootRect.left).coerceIn(0, root.width)
        val right = (windowRect.right - rootRect.left).coerceIn(0, root.width)
        val bottom = (windowRect.bottom - rootRect.top).coerceIn(0, root.height)
        // Skips a surface with no visible width, or one whose bottom is at or above the root's
        // top.
        if (right <= left || bottom <= 0) return
        val sideMargin = resources.getDimensionPixelSize(R.dimen.openclaw_panel_side_margin)
        val visualGap = resources.getDimensionPixelSize(R.dimen.openclaw_panel_visual_gap)
        val bottomShortfall = resources.getDimensionPixelSize(R.dimen.openclaw_panel_bottom_shortfall)
        val startMargin = left + sideMargin
        val endMargin = (root.width - right).coerceAtLeast(0) + sideMargin
        // For example, with a 2000 px root and a surface ending at 1800, the margin is 200 plus
        // the visual gap and the bottom shortfall.
        val bottomMargin =
            (root.height - bottom).coerceAtLeast(0) + visualGap + bottomShortfall
        listOf<ViewGroup>(
            binding.openclawPanel,
            binding.manualPrompt,
            binding.restorePrompt,
            binding.endPrompt,
            binding.taskRunningStatus,
            binding.minimizedBar,
            binding.takeoverHint,
        ).forEach { view ->
            val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: return@forEach
            // Views whose margins already match are skipped, because assigning layoutParams
            // requests a new layout.
            if (
                params.leftMargin == startMargin &&
                params.rightMargin == endMargin &&
                (params.marginStart == startMargin) &&
                (params.marginEnd == endMargin) &&
                params.bottomMargin == bottomMargin
            ) {
                return@forEach
            }
            // Both left/right and start/end margins are set, so the result is the same in either
            // layout direction.
            params.leftMargin = startMargin
            params.rightMargin = endMargin
            params.marginStart = startMargin
            params.marginEnd = endMargin
            params.bottomMargin = bottomMargin
            view.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug("onCreate: $this")

        // The wake lock is created before the recreation check, so onStart always finds it
        // initialized.
        wakeLock = requireContext().getSystemService(PowerManager::class.java)!!
            .newWakeLock(
                (PowerManager.FULL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE),
                "ClientApp::Main"
            )
        wakeLock.setReferenceCounted(false)

        if (savedInstanceState != null) {
            logger.error("Fragment is being recreated, skipping initialization")
            return
        }

        // The callback is tied to this fragment's lifecycle and is removed with it.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(1, true))

        val historyDevice = viewModel?.currentDevice
        if (historyDevice != null) {
            device = historyDevice
        } else {
            // Without a current device the fragment leaves at once, and device stays
            // uninitialized.
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is inflated even when recreating, so onResume and clearBackdropBitmaps can
        // always use it.
        binding =
            FragmentMainBinding.inflate(layoutInflater)
        if (savedInstanceState != null) {
            logger.error("Fragment is being recreated, skipping initialization")
            return binding.root
        }
        // The menu item listener is attached only on a fresh creation.
        binding.llReturnMenu.setOnItemClickListener(FloatingItemClickListener(this, 0))
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        logger.debug("onDestroy: ")
    }

    companion object
}
