package app.hardware.usb

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import kotlinx.coroutines.CoroutineScope as ScopeHolder
import Flags.AuthPhase
import app.telemetry.TelemetryLogger
import kotlin.Any as ObjectHolder
import app.elvilio.CryptoCipher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class UsbSession(
    @JvmField val usbDevice: UsbDevice,
    val application: Application,
    scopeHolder: ScopeHolder
) {

    val stateLock = Mutex()
    @JvmField
    var authFlow: AuthFlow? = null
    @JvmField var udiskSession: ElviLioSession? = null
    @JvmField var primarySession: UdiskSession? = null
    @Volatile
    @JvmField var closing = false

    val udiskOnlyFlow = MutableStateFlow(false)
    @JvmField
    var deviceState = AuthPhase.INVALID

    @JvmField val closedFlow = MutableStateFlow(false)
    val readyFlow = MutableStateFlow(true)

    /**
     * SupervisorJob parented to the holder's Job: a failing child leaves its siblings running, and
     * cancelling the holder cancels this scope.
     */
    @JvmField val scope = CoroutineScope(scopeHolder.coroutineContext +
            SupervisorJob(scopeHolder.coroutineContext[Job]) +
            CoroutineName("Device ${usbDevice.deviceId}"))

    init {
        scopeHolder.launch {
            // readyFlow stays true until the permission check completes.
            readyFlow.value = hasPermission2(application)
        }
    }

    /**
     * Runs at most once: closedFlow is set last, and a second call returns early. Synchronizes on
     * this, the same lock releaseSessions and getAuthFlow use.
     */
    fun close() = synchronized(this) {
        if (closedFlow.value) {
            return@synchronized
        }
        scope.cancel()

        Thread {
            readyFlow.value = false
        }.start()
        releaseSessions()

        synchronized(this) {
            authFlow?.session?.close()
            authFlow = null

            primarySession?.close()
            primarySession = null
        }
        closedFlow.value = true
    }


    fun releaseSessions() {
        synchronized(this) {
            authFlow?.session?.close()
            authFlow = null

            udiskSession?.close()
            udiskSession = null

            closing = false
        }
    }


    suspend fun enterUdiskOnlyMode() {
        // The RuntimeException only supplies a stack trace for the log.
        Log.e("UsbDevice", "enter udisk only mode", RuntimeException())

        udiskOnlyFlow.emit(true)
        close()
    }

    /**
     * Throws once closed, or when neither primarySession nor udiskSession exists.
     */
    fun getAuthFlow(): AuthFlow {
        var flow = authFlow
        if (flow == null) {
            synchronized(this) {
                if (closedFlow.value) {
                    throw IllegalStateException("Already closed")
                }
                // Another caller may have made it while this one waited for the lock: one flow per session.
                flow = authFlow ?: if (primarySession != null) {
                    AuthFlow(this, application)
                } else if (udiskSession != null) {
                    AuthFlow(this, application)
                } else {
                    throw IllegalStateException("Session not initialized")
                }
                authFlow = flow
            }
        }
        return flow!!
    }

    /**
     * The auth blobs travel over the u-disk session (primarySession) only.
     */
    fun getSession(): CryptoCipher {
        return primarySession ?: throw IllegalStateException("Session not initialized")
    }

    fun hasPermission2(context: Context): Boolean {
        val usbManager = context.getSystemService(UsbManager::class.java)
        return usbManager.hasPermission(usbDevice)
    }

    /** Opens the ELVILIO session; [config] is the device model's holder, through which its services reach the screens. */
    suspend fun initOsSession(config: ObjectHolder? = null) {
        // The Job is a child of the device scope, so close() cancels this work.
        withContext(Dispatchers.IO + Job(scope.coroutineContext[Job]) + CoroutineName("InitOsSession")) {
            val session = ElviLioSession.init(usbDevice, application, config)
            udiskSession = session
        }
    }

    suspend fun startOsAuthSession(context: Context, m: ObjectHolder) {
        withContext(Dispatchers.IO + Job(scope.coroutineContext[Job]) + CoroutineName("StartOsAuthSession")) {
            primarySession?.close()
            primarySession = UdiskSession(context, this@UsbSession)
        }
    }

    /**
     * The udisk session is started before the OS session is initialized.
     */
    suspend fun connectDevice(context: Context, m: ObjectHolder) {
        startOsAuthSession(context, m)

        initOsSession(m)
    }

    /** [connectDevice] as its frame (ContinuationWrapper2, which keeps this session across the u-disk step) names it. */
    suspend fun execute(context: Context, m: ObjectHolder) = connectDevice(context, m)

    /** The ELVILIO (OS mode) session, when the device is booted and opened. */
    val osSession: ElviLioSession? get() = udiskSession

    /** The lifecycle phase read from the device over the u-disk (AuthFlow.refreshDeviceState). */
    val version: AuthPhase get() = deviceState

    val device: UsbDevice get() = usbDevice

    /** The attached device, for the Java callers that read it through a getter (UdiskSession). */
    fun getUsbDevice(): UsbDevice = usbDevice

    /** True once the device is closed (unplugged or released). */
    val disconnected: MutableStateFlow<Boolean> get() = closedFlow

    /** The open u-disk session, whose label is the device's unit serial. */
    val descriptor: UdiskSession? get() = primarySession

    /** The auth flow, when this phone holds a host credential for the device (it is bound). */
    val binding: AuthFlow? get() = authFlow?.takeIf { it.session.isReady() }

    /** The auth flow the bind, PIN setup and unlock steps run on. */
    fun bindClient(): AuthFlow? = getAuthFlow()

    fun authFlow(): AuthFlow? = authFlow

    /** The auth flow whose lock type tells which unlock screen the device needs. */
    fun lockScreenState(): AuthFlow? = authFlow

    /** Host authentication runs over the u-disk: opens it, so that getAuthFlow can be made. */
    suspend fun startHostAuth(context: Context, m: ObjectHolder) = startOsAuthSession(context, m)

    /** After the user unlocked the device: the u-disk, then the OS session once it boots. */
    suspend fun startUserAuth(context: Context, m: ObjectHolder) = connectDevice(context, m)

    /** Closes the ELVILIO transport opened for a query, leaving the u-disk session alone. */
    fun closeTransport() = synchronized(this) {
        udiskSession?.close()
        udiskSession = null
    }

    /** Keeps the opened ELVILIO transport as this device's memory-only (standalone) session. */
    fun startStandalone() {
        checkNotNull(udiskSession) { "OS session not initialized" }
        udiskOnlyFlow.value = false
    }

    companion object {
        @JvmField val LOG = TelemetryLogger("UsbDevice")
    }
}
