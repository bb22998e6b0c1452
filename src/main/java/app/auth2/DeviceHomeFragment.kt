/*
 * Shows one device card's home page and keeps it in step with the view model's current device and
 * that device's session. onCreateView builds the binding. onViewCreated wires the buttons and
 * starts coroutines on the view lifecycle. One of these collects the configs list and, when a
 * config matches this card, stores deviceConfig, rebuilds the control grid and redraws. Another
 * loops in monitorSession and feeds each session status to applyStatus. updateUI draws the
 * connection card from getConnectionState and the footer panel from the active session's status.
 * The flags isAttached and isPageResumed, plus isInitialized checks on the lateinit fields, decide
 * when drawing may run.
 */
package app.auth2

import com.fennetix.elvilio.client.app.R

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.auth.GridSpacingItemDecoration
import app.device.DeviceConfig as ControlGroup
import app.device.ControlItem
import app.device.ControlType
import app.auth2.DeviceHomeBinding as ListScreenHolder
import app.device2.ConnectionState
import app.device2.DeviceConfig
import app.devices.ui.DeviceListAdapter
import extensions.onThrottledClick
import app.feedback.MultiCaseFunction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import repository.SessionState
import repository.SessionStatus
import kotlin.math.absoluteValue
import android.widget.Toast
import app.device2.UsbDeviceSession
import app.elvilio.UsbMassStorageConnection
import app.hardware.usb.UdiskSession
import app.telemetry.TelemetryLogger

/**
 * 设备首页 Fragment: shows the connection state and the control items of one device
 * and updates the UI from the status of the device's session.
 */
class DeviceHomeFragment : ViewModelFragment() {
    val retryDelayMs = 500L
    /**
     * Built in onCreateView. Methods reached from coroutines or lifecycle callbacks check
     * ::binding.isInitialized before touching it.
     */
    lateinit var binding: ListScreenHolder
    /**
     * Read from the "sn" argument in onCreate and compared with each config's serialNumber to pick
     * this card's config.
     */
    private lateinit var sn: String
    /**
     * When null, any config with a matching serial is accepted. Otherwise the config's label()
     * must also equal this key.
     */
    private var deviceCardKey: String? = null
    /**
     * Assigned only by the configs collector in onViewCreated, so it stays uninitialized until a
     * matching config arrives.
     */
    lateinit var deviceConfig: DeviceConfig
    /**
     * Replaced by a new adapter on every setupGrid call. refreshItemByResId reads its current
     * list.
     */
    private var adapter: DeviceListAdapter? = null
    /**
     * Exposed as a plain field, without accessors, to code outside this class.
     */
    @JvmField var popupWindow: PopupWindow? = null
    /**
     * Set in onAttach and cleared in onDetach. updateConnectionUi, updateControlsEnabled and
     * updateUI do nothing while it is false.
     */
    private var isAttached = false
    /**
     * True between onResume and onPause. updateUI skips drawing while false, so changes made while
     * paused are drawn on the next onResume.
     */
    private var isPageResumed = false
    /**
     * Lets initSession apply the session status only once per view. onDestroyView clears it so a
     * recreated view does it again.
     */
    private var isSyncStarted = false
    /**
     * Recomputed by updateVisibility: the session is active or the config's supported flag is set.
     */
    var isPanelVisible = false
    /**
     * While true, the CONNECTED and SHUTDOWN branches of updateConnectionUi leave the left card's
     * visibility unchanged.
     */
    private var isPanelHidden = false
    /**
     * Mirrors the last value passed to setConnectedUi.
     */
    var isConnected = false
    private var isLoaded = false
    private var lastUpdateTime = 0L

    /**
     * Each view is looked up by id. A missing one throws NullPointerException with its resource
     * name, which stops the page from being built half-wired.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 加载设备首页布局
        val root = inflater.inflate(R.layout.device_page_toolt, null, false)

        // 查找子视图，缺失时抛出异常
        fun required(id: Int): View =
            android.support.v4.media.session.b_2.w(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The order of these lookups follows the binding constructor's parameters below.
        // Reordering them changes which view each binding property refers to.
        val button1 = required(2131296403) as MaterialButton
        val button2 = required(2131296406) as MaterialButton
        val button3 = required(2131296422) as MaterialButton
        val button4 = required(2131296425) as MaterialButton
        val layout1 = required(2131296455) as LinearLayout
        // Lookups whose result is discarded only assert that the view exists, and a missing one
        // still throws.
        required(2131296479) as ConstraintLayout
        required(2131296481) as ConstraintLayout
        val layout2 = required(2131296483) as ConstraintLayout
        required(2131296491) as ConstraintLayout
        val layout3 = required(2131296508) as ConstraintLayout
        val layout4 = required(2131296519) as ConstraintLayout
        val layout5 = required(2131296528) as ConstraintLayout
        val layout6 = required(2131296533) as LinearLayout
        val layout7 = required(2131296539) as ConstraintLayout
        required(2131296554) as CircularProgressIndicator
        val image1 = required(2131296718) as AppCompatImageView
        val image2 = required(2131296719) as AppCompatImageView
        val image3 = required(2131296720) as AppCompatImageView
        val image4 = required(2131296721) as AppCompatImageView
        val image5 = required(2131296723) as AppCompatImageView
        required(2131296755) as AppCompatImageView
        val layout8 = required(2131296775) as LinearLayout
        required(2131296776) as LinearLayout
        val recyclerView = required(2131297042) as RecyclerView
        val text1 = required(2131297197) as TextView
        val text2 = required(2131297199) as TextView
        required(2131297207) as AppCompatTextView
        val text3 = required(2131297228) as TextView
        required(2131297246) as TextView
        val text4 = required(2131297247) as TextView
        val text5 = required(2131297248) as AppCompatTextView
        val text6 = required(2131297249) as TextView
        required(2131297265) as TextView
        val text7 = required(2131297266) as TextView
        // Kept as a plain View because the binding takes it untyped.
        val divider = required(2131297290)
        required(2131297291)

        // 将布局转换为绑定对象
        binding = ListScreenHolder(
            root as NestedScrollView,
            button1, button2, button3, button4,
            layout1, layout2, layout3, layout4,
            layout5, layout6, layout7, image1, image2,
            image3, image4, image5, layout8, recyclerView,
            text1, text2, text3, text4, text5,
            text6, text7, divider
        )
        // The root is also cast to NestedScrollView above, so the layout's root element must be
        // one.
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The card's buttons: open the device (with its low-power mode when set), its settings, and the
        // confirm popups of its factory restore and its removal (those two only for the current device)
        binding.primaryButton.setOnClickListener(DeviceActionClickListener(this, 1))
        binding.secondaryButton.setOnClickListener(DeviceActionClickListener(this, 4))
        binding.tertiaryButton.setOnClickListener(DeviceActionClickListener(this, 2))
        binding.quaternaryButton.setOnClickListener(DeviceActionClickListener(this, 3))
        // The status card switches the card's low-power compatibility mode (the flag Open reads), after a tip
        binding.statusCard.onThrottledClick(2000L, ClickHandler(this, 3))
        // While the page is started its card's values are followed (the status card's look the flag's)
        viewLifecycleOwner.lifecycleScope.launch { lifecycleStartCoroutine() }
        // ... and the device's auth steps and the devices the activity is asked to show, each redrawing the page
        viewLifecycleOwner.lifecycleScope.launch { launchPollJob(this@DeviceHomeFragment) }
        viewLifecycleOwner.lifecycleScope.launch { launchAuthJob(this@DeviceHomeFragment) }
        // 加载当前设备配置并初始化列表
        viewLifecycleOwner.lifecycleScope.launch {
            // If viewModel is null, this coroutine ends at once. Otherwise it runs until the view
            // is destroyed, and null lists are skipped.
            viewModel?.sessionsFlowValue?.collect { configs ->
                val config = configs?.firstOrNull {
                    // Example: with sn "A1" and no card key, the first config with serial "A1"
                    // wins. With key "x", that config's label() must also be "x".
                    it.serialNumber == sn && (deviceCardKey == null || it.label() == deviceCardKey)
                }
                // With no match, deviceConfig keeps its earlier value, or stays uninitialized, and
                // nothing is redrawn. Each match builds a fresh adapter and grid.
                if (config != null) {
                    deviceConfig = config
                    setupGrid()
                    updateUI()
                }
            }
        }
        // monitorSession never returns on its own. It ends when the view lifecycle scope is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            monitorSession()
        }
        // Running in a coroutine, initSession starts only after onViewCreated returns and the view
        // exists.
        viewLifecycleOwner.lifecycleScope.launch {
            initSession()  // 初始化会话
        }
    }

    /**
     * The column count depends on screen size in dp, so the grid is rebuilt after a configuration
     * change, but only once both the config and the binding exist.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::deviceConfig.isInitialized && ::binding.isInitialized) {
            setupGrid()
        }
    }

    override fun onResume() {
        super.onResume()
        // The hint is set 100 ms later on the main looper. updateHint itself returns if the
        // binding is not yet built.
        Handler(Looper.getMainLooper()).postDelayed({
            updateHint()  // 更新提示文字
        }, 100L)
        // Set before updateUI, which would otherwise return early without drawing.
        isPageResumed = true

        if (::deviceConfig.isInitialized) {
            updateUI()  // 更新连接UI
        }
    }

    override fun onPause() {
        super.onPause()
        // 记录暂停日志
        createLogger().logErrorWithCause("onPause: ${this}")
        isPageResumed = false
    }

    override fun onDestroyView() {
        // Cleared so that initSession on the next view applies the session status again.
        isSyncStarted = false
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    /**
     * 监控会话状态：会话丢失时隐藏面板，会话变化时记录并应用状态，
     * 之后在超时时间内收集会话状态
     */
    private suspend fun monitorSession() {
        // Compared by identity, so a new SessionState object counts as a change even if it holds
        // the same values.
        var lastObservedSession: SessionState? = null

        // The loop ends only by cancellation, at delay or inside the timed collect.
        while (true) {
            // The card's Reset and Remove follow its device's state (plugged in, ready, closed) as well
            updateControlsEnabled()
            val session = getActiveSession()

            // 处理会话中断
            if (session == null) {
                // Logs the loss once per transition from having a session to having none, not on
                // every idle pass.
                if (lastObservedSession != null) {
                    // 记录会话丢失事件
                    createLogger().logEventWithCause("OpenClaw home session lost: pageSn=$sn")
                }
                updateVisibility(false)
                setConnectedUi(false)
                // With no session, the loop polls once a second, re-hiding the panel each time.
                delay(1000)
                lastObservedSession = null
                continue
            }

            // 首次观察到会话或会话发生变化
            if (lastObservedSession !== session) {
                // 记录会话观察事件
                createLogger().logEvent("OpenClaw home session observed: pageSn=$sn ${describeStatus(session.flow.value)}")
                applyStatus(session.flow.value)
                lastObservedSession = session
            }

            // 在超时时间内收集会话状态变化
            withTimeoutOrNull(1000) {
                session.flow.collect { applyStatus(it) }
            }
        }
    }

    // 绑定面板点击并首次应用会话状态
    fun initSession() {
        // The footer click handler is set on every call. Only the status application below is
        // guarded.
        binding.footerPanel.onThrottledClick(2000L, ClickHandler(this, 2))
        // Guards against a second call on the same view applying the status twice.
        if (isSyncStarted) return
        isSyncStarted = true
        applyStatus(getActiveSession()?.flow?.value)
        viewLifecycleOwner.lifecycleScope.launch { updateUI() }
    }

    override fun onStart() {
        super.onStart()
        if (viewModel?.osVersion == sn) {
            val settings = viewModel?.sessionsFlowValue?.value
            // Uses the same match as the configs collector. An empty list counts as no match and
            // hides the content, while a null list leaves it as it is.
            if (settings != null && settings.none { it.serialNumber == sn && (deviceCardKey == null || it.label() == deviceCardKey) }) {
                // 当前设备不在列表中时隐藏内容
                binding.scrollContent.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupGrid() {
        // 清理旧装饰
        while (binding.bannerContainer.itemDecorationCount > 0) {
            binding.bannerContainer.removeItemDecorationAt(0)
        }

        // 检测屏幕尺寸
        val metrics = binding.bannerContainer.context.resources.displayMetrics
        val screenWidthDp = metrics.widthPixels.toDouble() / metrics.density
        val screenHeightDp = metrics.heightPixels / metrics.density.toDouble()
        // Despite its name, this is width minus height in dp, not a ratio.
        val screenRatio = screenWidthDp - screenHeightDp

        // 确定列数和间距
        val isLargeScreen = screenWidthDp >= 1000 || screenRatio.absoluteValue <= 200
        val spanCount = if (isLargeScreen) 4 else 2
        val spacingPx = binding.bannerContainer.resources.getDimension(R.dimen.user_name_and_vip).toInt()

        binding.bannerContainer.addItemDecoration(GridSpacingItemDecoration(spacingPx, spanCount))
        binding.bannerContainer.itemAnimator = null  // 禁用动画
        binding.bannerContainer.isNestedScrollingEnabled = true  // 启用嵌套滚动
        // A new layout manager is installed each time so the span count follows the current
        // screen.
        binding.bannerContainer.layoutManager = GridLayoutManager(binding.bannerContainer.context, spanCount)

        // 设置适配器
        adapter = DeviceListAdapter(deviceConfig, lifecycleScope, requireContext()).apply {
            listener = ClickHandler(this@DeviceHomeFragment, 0)
            selectedItem = MultiCaseFunction(1, this@DeviceHomeFragment)
        }
        binding.bannerContainer.adapter = adapter

        // 设置控制项分组
        adapter?.submitList(listOf(
            ControlGroup().apply {
                label = getString(R.string.air_screen)
                count = R.drawable.screen_switch_toggle

                items = listOf(
                    ControlItem(
                        ControlType.FLOAT_BUTTON_SHOW_POWER,
                        getString(R.string.power),
                        R.drawable.custom_item
                    ),
                    ControlItem(
                        ControlType.FLOAT_BUTTON_SHOW_BACK,
                        getString(R.string.back),
                        R.drawable.bookmark_icon_2
                    ),
                    ControlItem(
                        ControlType.FLOAT_BUTTON_SHOW_MUTE,
                        getString(R.string.mute),
                        R.drawable.custom_item_vip_active
                    ),
                    ControlItem(
                        ControlType.FLOAT_BUTTON_SHOW_NAV,
                        getString(R.string.navigation),
                        R.drawable.menu_icon1
                    )
                )
            },
            ControlGroup().apply {
                label = getString(R.string.mute)
                count = R.drawable.screen_switch_control_board

                items = listOf(
                    ControlItem(
                        ControlType.EARPHONE,
                        getString(R.string.earphone),
                        R.drawable.custom_item_approved
                    ),
                    ControlItem(
                        ControlType.SPEAKER,
                        getString(R.string.speaker),
                        R.drawable.screen_switch_control_board1
                    )
                )
            },
            ControlGroup().apply {
                label = getString(R.string.type_tools_keyboard)
                count = R.drawable.screen_switch_control_board_input
                items = listOf<ControlItem>()
            },
            ControlGroup().apply {
                label = getString(R.string.clipboard)
                count = R.drawable.clip_copy
                items = listOf(
                    ControlItem(
                        ControlType.CLIPBOARD,
                        getString(2131951708),
                        R.drawable.clip_paste
                    )
                )
            },
            ControlGroup().apply {
                label = getString(R.string.screen_capture)
                count = R.drawable.custom_item_mobile1
                items = listOf<ControlItem>()
            },
            ControlGroup().apply {
                label = getString(R.string.screen_locking)
                count = R.drawable.screen_switch_lock
                items = listOf<ControlItem>()
            }
        ))
    }

    /**
     * 根据连接状态更新界面
     */
    fun updateConnectionUi(state: ConnectionState) {
        // Controls are re-evaluated first, so the Reset and Remove buttons follow the device even
        // when the state is unchanged.
        if (!isAttached) return
        updateControlsEnabled()

        with(binding) {
            val gridView = listPanel
            val headerView = headerDivider
            val textView = valueText
            val leftCard = leftContainer
            val rightView = rootLayout
            val container = centerContainer
            val selectorView = selectorContainer

            // CONNECTED and SHUTDOWN differ only in the status text. DISCONNECTED hides the grid
            // and shows the right and center views.
            when (state) {
                ConnectionState.CONNECTED -> {
                    // 已连接状态
                    rightView.visibility = View.GONE
                    // When the panel has been marked hidden, the left card keeps whatever
                    // visibility it already had.
                    if (!isPanelHidden) {
                        leftCard.visibility = View.VISIBLE
                    }
                    textView.text = getString(R.string.connected)
                    textView.setTextColor(textView.resources.getColor(R.color.color_white))
                    headerView.setBackgroundResource(R.drawable.contact_bar_bg_lavender)
                    gridView.visibility = View.VISIBLE
                    container.visibility = View.INVISIBLE
                    selectorView.visibility = View.GONE
                    // Reads deviceConfig, so this path assumes a config has already been stored.
                    applyTheme(deviceConfig.flag.value)
                }
                ConnectionState.SHUTDOWN -> {
                    // 关机状态
                    rightView.visibility = View.GONE
                    if (!isPanelHidden) {
                        leftCard.visibility = View.VISIBLE
                    }
                    textView.text = getString(R.string.reconnectingSettings)
                    textView.setTextColor(textView.resources.getColor(R.color.color_white))
                    headerView.setBackgroundResource(R.drawable.contact_bar_bg_lavender)
                    gridView.visibility = View.VISIBLE
                    container.visibility = View.INVISIBLE
                    selectorView.visibility = View.GONE
                    applyTheme(deviceConfig.flag.value)
                }
                ConnectionState.DISCONNECTED -> {
                    // 已断开连接状态
                    rightView.visibility = View.VISIBLE
                    leftCard.visibility = View.GONE
                    textView.text = getString(R.string.poweredOn)
                    textView.setTextColor(textView.resources.getColor(R.color.white))
                    headerView.setBackgroundResource(R.drawable.contact_bar_bg_light_lavender)
                    gridView.visibility = View.GONE
                    container.visibility = View.VISIBLE

                    // 当前选中的序列号与本卡片一致时写入该序列号
                    viewModel?.let { vm ->
                        val serial = deviceConfig.serialNumber
                        // Writes the capture case only when this card's serial is the one already
                        // selected.
                        if (vm.selectedSerial == serial) {
                            vm.selectedCaptureCaseId.value = serial
                        }
                    }

                    // 显示设备选择器（如果设备可切换）
                    val vm = viewModel
                    // The selector is shown only when a view model exists, its showSelector is
                    // true and its current device reports it is switchable.
                    selectorView.visibility =
                        if (vm != null && vm.showSelector && vm.currentDevice?.isSwitchable() == true)
                            View.VISIBLE
                        else
                            View.GONE
                    applyTheme(deviceConfig.flag.value)
                }
            }
        }
    }

    /**
     * Example: a status with active true and uiReady false gives a visible footer with the
     * not-connected look. A null status makes both false.
     */
    private fun applyStatus(status: SessionStatus?) {
        // Runs first because updateVisibility may force setConnectedUi(false). The call after it
        // then sets the final look.
        updateVisibility(status?.active == true)
        setConnectedUi(status?.uiReady == true)
    }

    private fun setConnectedUi(connected: Boolean) {
        // Returns before recording isConnected, so the flag keeps its old value while the view is
        // unbuilt.
        if (!::binding.isInitialized) return
        isConnected = connected
        val footerTheme = requireContext()
        binding.footerPanel.setBackgroundTintList(
            ColorStateList.valueOf(
                footerTheme.getColor(
                    if (connected) {
                        R.color.bag_package
                    } else {
                        R.color.black
                    }
                )
            )
        )
        binding.dividerA.setImageResource(
            if (connected) {
                R.mipmap.base3
            } else {
                R.mipmap.base4
            }
        )
        binding.titleText.setText(
            if (connected) {
                R.string.now_available
            } else {
                R.string.ai_service_error
            }
        )
    }

    private fun updateVisibility(active: Boolean) {
        // Counts as false until a config is stored.
        val panelEnabled = ::deviceConfig.isInitialized && deviceConfig.openclawSupportedFlow.value
        isPanelVisible = active || panelEnabled
        // The first active status seen while the config's supported flag is false stores the flag
        // as true. After that the panel stays visible even when the session is inactive.
        if (active && !panelEnabled && ::deviceConfig.isInitialized) {
            lifecycleScope.launch { deviceConfig.setOpenclawSupported(true) }
        }
        // isPanelVisible is still updated when there is no binding yet.
        if (!::binding.isInitialized) return
        binding.footerPanel.visibility = if (isPanelVisible) View.VISIBLE else View.GONE
        // A hidden panel is also given the not-connected look.
        if (!isPanelVisible) {
            setConnectedUi(false)
        }
    }

    /**
     * Only the first group whose label equals the string is refreshed. A null adapter or no match
     * gives -1, and nothing happens.
     */
    fun refreshItemByResId(resId: Int) {
        val title = getString(resId)
        val index = adapter?.currentList?.indexOfFirst { it.label == title } ?: -1
        if (index >= 0) {
            binding.bannerContainer.adapter?.notifyItemChanged(index)
        }
    }

    /**
     * 更新控件启用状态
     */
    private fun updateControlsEnabled() {
        if (!isAttached || !::binding.isInitialized) return

        val vm = viewModel
        val currentDevice = vm?.currentDevice
        val isEnabled = if (::deviceConfig.isInitialized) {
            // Both buttons are enabled only when this card is the current one and its session
            // is ready and not closed. It must also have USB available, and have no halt
            // interface. In every other case they are disabled.
            vm?.isCurrentCard(deviceConfig) == true && currentDevice?.let {
                it.session.readyFlow.value &&
                !it.session.closedFlow.value &&
                it.isUsbAvailable() &&
                !it.hasHaltInterface()
            } == true
        } else {
            false
        }

        // Both buttons share one flag, so they are always enabled or disabled together.
        binding.tertiaryButton.isEnabled = isEnabled
        binding.quaternaryButton.isEnabled = isEnabled
    }

    /**
     * 获取当前活动的会话
     */
    fun getActiveSession(): SessionState? {
        val vm = viewModel
        val currentDevice = vm?.currentDevice
        // Returns the session only for the card the view model treats as current. Any other card
        // sees null, which monitorSession treats as a lost session.
        return if (currentDevice != null && ::deviceConfig.isInitialized && vm.isCurrentCard(deviceConfig)) {
            currentDevice.session.elviLio?.bridge
        } else {
            null
        }
    }

    /**
     * The API key is never written out, only whether it is non-blank. A null status prints "null"
     * for each field and hasApiKey=false.
     */
    fun describeStatus(status: SessionStatus?): String {
        return "uiReady=${status?.uiReady} " +
            "port=${status?.port} mappedPort=${status?.mappedPort} " +
            "gatewayReady=${status?.gatewayReady} gatewayPort=${status?.gatewayPort} " +
            "gatewayMappedPort=${status?.gatewayMappedPort} " +
            "hasApiKey=${!status?.apiKey.isNullOrBlank()} " +
            "lastError=${status?.lastError}"
    }

    /**
     * 获取设备连接状态
     */
    private fun getConnectionState(): ConnectionState {
        // Every failure path ends in DISCONNECTED rather than propagating, so callers always get a
        // state.
        return try {
            val vm = viewModel ?: return ConnectionState.DISCONNECTED
            val device = vm.currentDevice ?: return ConnectionState.DISCONNECTED

            // 验证设备序列号
            val deviceSerial = try {
                device.serialNumber
            } catch (e: SecurityException) {
                createLogger().logEventWithCause("获取序列号失败，权限不足")
                return ConnectionState.DISCONNECTED
            }

            // A device whose serial differs from this card's, or a card that is not current, is
            // shown as disconnected.
            if (deviceSerial != deviceConfig.serialNumber || !vm.isCurrentCard(deviceConfig)) {
                return ConnectionState.DISCONNECTED
            }

            // 检查设备状态
            when {
                device.hasHaltInterface() -> ConnectionState.SHUTDOWN
                vm.ready || device.isUsbAvailable() -> ConnectionState.CONNECTED
                else -> ConnectionState.DISCONNECTED
            }
        } catch (e: Exception) {
            createLogger().logErrorWithCause("检查设备连接状态时发生错误", e)
            ConnectionState.DISCONNECTED
        }
    }

    /**
     * 刷新状态
     */
    fun updateUI() {
        // 检查视图是否可用
        if (!isAttached || !::binding.isInitialized || !isPageResumed) return

        try {
            updateConnectionUi(getConnectionState())
            // The connection card and the footer are derived separately: one from the device, the
            // other from the session status.
            applyStatus(getActiveSession()?.flow?.value)
        } catch (e: Exception) {
            // 记录错误并更新为断开连接状态
            createLogger().logErrorWithCause("updateUI: 更新UI时发生错误", e)
            updateConnectionUi(ConnectionState.DISCONNECTED)
            setConnectedUi(false)
        }
    }

    /**
     * 根据开关状态切换状态卡片的背景与颜色
     */
    fun applyTheme(highlighted: Boolean) {
        // Returns when the binding is not built or the fragment has no context.
        if (!::binding.isInitialized) return
        val context = context ?: return
        val backgroundRes = if (highlighted) 2131230853 else 2131230852
        val textColor = if (highlighted) context.getColor(2131100483) else context.getColor(2131100476)
        // When not highlighted, the icon takes the same color as the text.
        val iconColor = if (highlighted) context.getColor(R.color.white) else context.getColor(2131100476)
        binding.statusCard.setBackgroundResource(backgroundRes)
        binding.statusText.setTextColor(textColor)
        binding.statusIcon.setColorFilter(iconColor)
    }

    /**
     * 设置提示文本，并高亮其中的网址
     */
    fun updateHint() {
        // 如果绑定未初始化则返回
        if (!::binding.isInitialized) return
        // 从资源获取提示文本
        var hintText: CharSequence = getString(R.string.net_updata)
        // 查找特定子字符串的位置
        val highlightIndex = hintText.indexOf("vendor-site.example")
        // 如果找到子字符串，则高亮显示
        if (highlightIndex >= 0) {
            hintText = SpannableString(hintText).apply {
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the span is
                // not colored.
                setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.color_spun_silk)),
                    highlightIndex,
                    highlightIndex + "vendor-site.example".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.bottomDivider.text = hintText
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set after super.onAttach, so the flag is never true before the fragment is attached.
        isAttached = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 读取设备序列号
        sn = arguments?.getString("sn").toString()
        // 读取设备CardKey
        deviceCardKey = arguments?.getString("device_card_key")
    }

    /** True while a shared-folder pick is in progress: set before the picker opens, cleared on resume. */
    var isLoading = false

    /** The card's current connection state (see getConnectionState). */
    val _systemConnectionState: ConnectionState
        get() = getConnectionState()

    /** Clears the panel-hidden mark, as the panel's hide task (wire.TaskRunnable kind 7) does. */
    fun setPanelHidden(hidden: Boolean) {
        // Called with either value. The flag is read only by updateConnectionUi.
        isPanelHidden = hidden
    }

    /** The card's current connection state, for the panel's hide task (wire.TaskRunnable kind 7). */
    fun connectionState(): ConnectionState = getConnectionState()

    /** Re-reads the attached USB devices through the view model. */
    suspend fun refreshDevices() {
        viewModel?.refreshDevices(requireContext())
    }

    /** Shows [resId] as a short toast. */
    fun showMessage(resId: Int) {
        // Uses requireContext, so calling it while detached throws.
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Turns on the device's low-power compatibility mode: custom command {6, 1} over the u-disk session,
     * whose 4-byte reply is checked. Throws when the u-disk session is not open.
     */
    suspend fun lowPowerModeSetter(device: UsbDeviceSession) {
        // Fails before sending anything when the device's primary session is absent.
        val udisk = device.session.primarySession ?: throw IllegalStateException("Udisk session not initialized")
        val connection = udisk.connection
        // Locks on the connection so the command and its reply are not interleaved with other
        // callers using the same connection object.
        synchronized(connection) {
            val response = connection.sendCustomCommand(byteArrayOf(6, 1))
            UsbMassStorageConnection.checkLowPowerResponse(response)
        }
        // Logged only when checkLowPowerResponse returns normally.
        TelemetryLogger.logEvent(UdiskSession.LOG, "Low power compatibility mode set to true")
    }

    companion object {
        /** [monitorSession] of [fragment], as its compiled frame (ResumeContinuation2) re-enters it. */
        @JvmStatic
        suspend fun monitorSession(fragment: DeviceHomeFragment) = fragment.monitorSession()
    }
}
