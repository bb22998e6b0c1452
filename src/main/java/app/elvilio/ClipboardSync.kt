package app.elvilio

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.binder.ViewDebounce
import app.device2.UsbDeviceViewModel
import app.telemetry.TelemetryLogger
import app.transport.ObjectHolder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.device2.DeviceConfig

@Suppress("ClassNaming", "unused")
class ClipboardSync(
    private val mContext: Context,
    internal val binderClient: BinderClient,
    private val sessionScope: CoroutineScope,
    internal val config: ObjectHolder,
) : ClipboardCtrl {

    internal var clientEnabled: Boolean = false
    private var plugOsEnabled: Boolean = false
    private val clipboardManager: ClipboardManager =
        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private var lastText: String = ""

    companion object {
        internal val LOG = TelemetryLogger("ClipboardService")
    }

    // Read by the device page's start step (app.auth2 ClearNotificationsCoroutine, through its names).
    internal val syncContext: Context get() = mContext
    internal val syncScope: CoroutineScope get() = sessionScope
    internal val syncClipboard: ClipboardManager get() = clipboardManager
    internal val lastClipboardText: String get() = lastText

    // Starts the clipboard worker on the IO dispatcher and the control button monitor.
    init {
        sessionScope.launch(Dispatchers.IO, block = ClipboardListenerSetup(this, null, 0))
        sessionScope.launch(
            CoroutineName("Monitor clipboard control button"),
            block = ClipboardListenerSetup(this, null, 2)
        )
    }

    // ==================== IClipboardCtrl ====================

    override fun getCode(): Int =
        1

    override suspend fun enableSync(enable: Boolean) {
        plugOsEnabled = enable
        TelemetryLogger.logEvent(LOG, "PlugOS has " + (if (enable) "enabled" else "disabled") + " plugOS clipboard synchronization")
    }

    override suspend fun setClipText(text: String) {
        if (text == "") return
        lastText = text
        clipboardManager.setPrimaryClip(ClipData.newPlainText("PlugOS Clip", text))
    }

    override fun getName(): String =
        "com.fennetix.elvilio.clipboard.IClipboardCtrl"

    override suspend fun setEnabled(enable: Boolean) {
        clientEnabled = enable
        TelemetryLogger.logEvent(LOG, "PlugOS has " + (if (enable) "enabled" else "disabled") + " client clipboard synchronization")
        val gadget = (config.value as UsbDeviceViewModel).currentCard
        val clipboardState = gadget?.clipboardState ?: MutableStateFlow(false)
        clipboardState.emit(enable)
    }

    @Throws(Throwable::class)
    override suspend fun invoke(transactionCode: Int, args: Array<out Any?>): Any? {
        return ViewDebounce.dispatch(this, transactionCode, args)
    }
}

/** The device model's card in use, as this service names it. */
private val UsbDeviceViewModel.currentCard: DeviceConfig? get() = currentCard()
