package app.hardware.usb

import android.content.Context
import android.hardware.usb.UsbDevice
import app.elvilio.DeviceInfoKey
import app.elvilio.ElviLioConnection
import app.elvilio.FlaggedBinaryPayload
import app.elvilio.NotificationService
import app.elvilio.GnssManager
import app.elvilio.ServiceManagerProxy
import app.elvilio.StreamStatistics
import app.elvilio.TimedEntry
import app.elvilio.VBinderClient
import app.telemetry.TelemetryLogger
import app.transport.ServiceClient
import java.io.BufferedWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import android.provider.DocumentsContract
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size

/**
 * The booted device's session over its ELVILIO interface: the raw command link ([client]), the vbinder
 * runtime on it ([vBinder]), the clock sync and the device's info. Built by [init] once the device
 * shows the interface; [close] ends it when the device goes away.
 */
class ElviLioSession(
    @JvmField val context: Context,
    @JvmField val usbDevice: UsbDevice,
    @JvmField val config: Any?,
) {
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("ElviLio ${usbDevice.deviceId}"))

    @JvmField
    val stats = StreamStatistics(TimedEntry())
    internal val connection = ElviLioConnection(context, usbDevice, stats)
    @JvmField
    val client = ServiceClient(connection, stats, PROTOCOL_VERSION)
    @JvmField
    val vBinder = VBinderClient(client, scope, 131072, 16, stats)

    /** Last pair of clock readings; the offset of the device's clock to this phone's. */
    @JvmField
    val timestampSync = TimestampSync()

    @Volatile
    @JvmField
    var managementInfo: String? = null

    init {
        vBinder.dispatcher.receiveJob = scope.launch { app.elvilio.BinderReceiveLoop(vBinder.dispatcher, 2).run() }
        scope.launch {
            while (true) {
                syncTime()
                delay(1000L)
            }
        }
    }

    /** This phone's location for the device, which registers with the device's gnssService. */
    @JvmField
    val gnss = GnssManager(context, vBinder, scope)

    /** Shows the device's notifications on this phone; registers with the device's notificationService. */
    @JvmField
    val notificationService = NotificationService(context, vBinder, scope)

    /** Sends this phone's battery level to the device, at start and then every 60 s. */
    @JvmField
    val battery = app.elvilio.BatteryEventQueue(context, client, scope)

    /** The device model's holder the app opened the session with (ObjectHolder of UsbDeviceViewModel); null when bare. */
    private val deviceModel: app.transport.ObjectHolder? get() = config as? app.transport.ObjectHolder

    /**
     * The clipboard both ways: registers the phone's clipboard control with the device's clipboardService and
     * follows the card's clipboard switch. Needs the device model; null when the session was opened without it.
     */
    @JvmField
    val clipboard: app.elvilio.ClipboardSync? = deviceModel?.let { app.elvilio.ClipboardSync(context, vBinder, scope, it) }

    /**
     * This phone's cameras for the device: registers its camera control with the device's cameraService, which
     * then asks for the cameras and starts and stops streams sent as command 30. Needs the device model (the card's
     * camera switch, the permission request); null when the session was opened without it.
     */
    @JvmField
    val camera: app.elvilio.CameraController? = deviceModel?.let { app.elvilio.CameraController(context, client, vBinder, scope, it) }

    /** The device's vibration requests played on this phone's vibrator, each end reported back. */
    @JvmField
    val vibration = app.elvilio.UsbBufferedStream(context, client, scope)

    init {
        // The location permission is asked for through the device model (ElviLioTask kind 22).
        gnss.holder = deviceModel
        app.elvilio.VibrationSource.poll(vibration, client, scope)
    }

    /** This phone as the device's network router: its IP packets reach the phone's network through the NAT. */
    @JvmField
    val router = app.elvilio.NetworkRouter(context, client, stats, scope, MTU)

    /**
     * The ADB proxy: adb on this phone reaches the device's adbd through 127.0.0.1:55555, one connection at a
     * time; null when that port is taken (another device's session holds it).
     */
    @JvmField
    val adbProxy: app.elvilio.AdbProxyServer? = try {
        app.elvilio.AdbProxyServer(vBinder, scope)
    } catch (e: java.io.IOException) {
        TelemetryLogger.warn(LOG, "ADB proxy not started", e, 4)
        null
    }

    suspend fun getServiceManager(): ServiceManagerProxy = vBinder.getServiceManager()

    /**
     * Hands the device the phone's shared folder, whose files it then mounts through [provider] (FileSession
     * over the folder the user picked), or withdraws it with null: sharedFolderService call 1, as
     * ShareImportHandler's kind 2 makes it for each shared-folder root the settings emit.
     */
    suspend fun shareFolder(provider: app.elvilio.ISharedFolderProvider?) {
        val service = getServiceManager().getService("sharedFolderService") as app.elvilio.SharedFolderServiceProxy
        service.invoke(1, arrayOf(provider))
    }

    /**
     * The phone's shared-folder provider (ISharedFolderProvider) offered to the device when a shared folder is picked
     * (ShareImportHandler's kind 2); null until the page that serves the folder sets it.
     */
    @Volatile
    @JvmField
    var sharedFolderProvider: app.elvilio.ISharedFolderProvider? = null

    /**
     * The phone's backup storage (the backup repositories' provider) handed to the device's backupService when a
     * backup is asked for (ShareImportHandler's other kinds); null until the page that serves it sets it.
     */
    @Volatile
    @JvmField
    var displayControl: ipc.RemoteCall? = null

    /** Which edge of the device's display points up, as the device last reported it (ShareImportHandler's kind 0). */
    val screenRotation = MutableStateFlow(display.RotationValue.TOP_UP)

    /** The device's screen rotation changed: the mirrored screen follows [screenRotation]. */
    fun setScreenRotation(rotation: display.RotationValue) {
        screenRotation.value = rotation
    }

    /** The size of the device's screen as it reports it (ShareImportHandler's kind 1); 0 x 0 until reported. */
    val screenSize = MutableStateFlow(Size(0, 0))

    /** The phone's flash-transfer provider once registered with the device; ShareImportHandler's kind 3 feeds it. */
    @Volatile
    @JvmField
    var activityMonitor: app.elvilio.FlashTransferProvider? = null

    /**
     * Registers the phone's flash-transfer provider with the device's flashTransferService (BackgroundTask's task 13):
     * the device then opens transfers through it, showing its pickers on [activity]; [importFiles] are the files
     * shared to the app.
     */
    suspend fun startFlashTransfer(activity: androidx.activity.ComponentActivity, importFiles: kotlinx.coroutines.flow.MutableStateFlow<*>) {
        val provider = app.elvilio.FlashTransferProvider(context, scope, importFiles, java.lang.ref.WeakReference(activity))
        activityMonitor = provider
        (getServiceManager().getService("flashTransferService") as app.elvilio.IFlashTransferService).invokeRemoteWithArgs(provider)
    }

    /** The protocol level of the raw command link; the session's later features check it (range load: 3 and up). */
    val apiLevel: Int get() = client.version

    /**
     * True when the link is at protocol 9 or later, where the device's audio is fetched from a coroutine rather than
     * a thread of its own (as AacDecoder and the router split it); the panel's audio toggle only applies then.
     */
    fun getIsModernApi(): Boolean = apiLevel >= 9

    /** The player of the device's audio while it plays; null while it does not. */
    @Volatile
    @JvmField
    var audioDecoder: app.elvilio.AacDecoder? = null

    /**
     * Starts playing the device's audio on this phone (after the screen stream has started, or when the panel turns
     * it on), and the phone's microphone for the device with it (inferred: no file shows where recording starts);
     * nothing when it plays already. Needs the device model's holder the session was opened with.
     */
    @Synchronized
    fun startAudio() {
        if (audioDecoder != null) return
        val holder = config as? app.transport.ObjectHolder
        if (holder == null) {
            TelemetryLogger.warn(LOG, "start audio: no device model", null, 4)
            return
        }
        audioDecoder = app.elvilio.AacDecoder(holder, client, stats, context, scope)
        mic.restartRecording(scope, stats)
        TelemetryLogger.logMessage(LOG, "audio started")
    }

    /** Stops playing the device's audio, and the microphone; nothing when it does not play. */
    @Synchronized
    fun stopAudio() {
        val decoder = audioDecoder ?: return
        mic.stop()
        audioDecoder = null
        decoder.release()
        TelemetryLogger.logMessage(LOG, "audio stopped")
    }

    /**
     * Whether the device offers incognito mode and how it is set (BackgroundTask's task 3 on the IO dispatcher), as
     * the incognito query's frame (ResumeContinuation3) re-enters it.
     */
    suspend fun queryIncognitoMode(): Flags.IncognitoResult =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            app.elvilio.BackgroundTask(this@ElviLioSession, 3).invoke(this)
        } as Flags.IncognitoResult

    /** The phone's microphone for the device: recorded and sent as AAC while started. */
    @JvmField
    val mic = app.elvilio.MicServer(context, client)

    /**
     * Starts (or starts again) recording the phone's microphone for the device, in the session's scope; nothing is
     * recorded while the app may not record audio. Stopped with the session.
     */
    suspend fun startRecording() {
        mic.restartRecording(scope, stats)
    }

    /**
     * The phone's sensors for the device, which asks for them by flags; null until the device first raises its
     * sensor-state signal, when the monitor starts.
     */
    @Volatile
    @JvmField
    var sensors: app.elvilio.SensorMonitor? = null

    private val sensorSignal = scope.launch(CoroutineName("Sensor signal")) {
        kotlinx.coroutines.runInterruptible { app.elvilio.SensorMonitor.signal(client).awaitOpen() }
        synchronized(this@ElviLioSession) {
            if (sensors == null && isActive) sensors = app.elvilio.SensorMonitor(context, client)
        }
    }

    /** The raw command link as the session's tasks name it (BackgroundTask, the stream start, VideoDecoder's source). */
    val protocolHandler: ServiceClient get() = client

    /** The link statistics the stream parts record into; BackgroundTask's task 11 ticks them every 5 s. */
    val sessionMetrics: StreamStatistics get() = stats

    /** Emits once each time the command link has been flushed (BackgroundTask's task 0). */
    val commandQueue = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The screen decoder once the stream has started, and the touch streamer beside it. */
    @Volatile
    @JvmField
    var videoDecoder: app.elvilio.VideoDecoder? = null

    @Volatile
    @JvmField
    var touchController: app.elvilio.ControlStreamer? = null

    /** The device's screen as the device page streams it: started, connected to the page's surface, stopped, released. */
    val stream = ScreenStream(this)

    /** The size of the device's screen as decoded, for the page showing it; 0 x 0 until the first frame. */
    val videoSize = MutableStateFlow(Size(0, 0))

    /** When the user last touched the session (elapsed realtime ms); the page's inactivity timer counts from it. */
    @Volatile
    @JvmField
    var lastInteraction = 0L

    /** Runs [action] on the main thread. */
    fun runOnUiThread(action: () -> Unit) {
        mainHandler.post(action)
    }

    /** On the main thread: the decoder reported another screen size. */
    fun onVideoSizeChanged(size: Size) {
        videoSize.value = size
    }

    /** On the main thread: any user activity restarts the inactivity timer. */
    fun resetInactivityTimer() {
        lastInteraction = SystemClock.elapsedRealtime()
    }

    /** The device screen's orientation as the page shows it: true while its decoded size is wider than tall. */
    val landscape = MutableStateFlow(false)

    /** The Wi-Fi scan results the device model last offered this session (BackgroundTask's task 14). */
    val scanResults = MutableStateFlow<List<Any>>(emptyList())

    /** On the main thread: the device model has new scan results. */
    fun onScanResults(results: List<Any>) {
        scanResults.value = results
    }

    /** One clock sample: the offset is the device's elapsed time less ours since the previous one. */
    suspend fun syncTime() {
        try {
            val remoteTime = client.getRemoteTime()
            val now = System.nanoTime()
            if (timestampSync.lastLocalTime != 0L) {
                timestampSync.offset += remoteTime - (now - timestampSync.lastLocalTime + timestampSync.lastRemoteTime)
            }
            timestampSync.lastLocalTime = now
            timestampSync.lastRemoteTime = remoteTime
        } catch (e: Exception) {
            TelemetryLogger.warn(LOG, "sync timestamp fail", e, 4)
        }
    }

    /** One device info value (command 31 with the key's code). */
    suspend fun getDeviceInfo(key: DeviceInfoKey): String {
        val (status, bytes) = client.sendRequest(FlaggedBinaryPayload(false, false, 31,
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(key.code).array()))
        check(status == 0) { "device info ${key.name} fail $status" }
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * The shared folder of the device model's current card: its tree Uri while the card's shared folder is on,
     * null while it is off or none was picked.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private val sharedFolderRoots: kotlinx.coroutines.flow.Flow<android.net.Uri?>? = deviceModel?.let { holder ->
        val viewModel = holder.value as app.device2.UsbDeviceViewModel
        viewModel.cardKeyFlow.flatMapLatest {
            val card = viewModel.getCurrentCard() ?: return@flatMapLatest flowOf(null)
            combine(card.sharedFolderRootFlow, card.shareFolderAvailableFlow) { root, on ->
                if (on && root != null) android.net.Uri.parse(root) else null
            }
        }.distinctUntilChanged()
    }

    /**
     * The phone's shared folder for the device: the folder the user picked for the card, served through the
     * document tree; the device mounts it once handed it (sharedFolderService call 1, ShareImportHandler's kind 2,
     * again at each change of the folder; null withdraws it). Needs the device model; null without it.
     */
    @JvmField
    val sharedFolder: app.elvilio.FileSession? = sharedFolderRoots?.let { roots ->
        app.elvilio.FileSession(context, scope, app.dispatch2.DispatchAdapter { emitAll(roots) })
    }

    init {
        if (sharedFolderRoots != null) {
            sharedFolderProvider = sharedFolder
            scope.launch(CoroutineName("Share folder")) { sharedFolderRoots.collect(app.elvilio.ShareImportHandler(this@ElviLioSession, 2)) }
        }
    }

    /**
     * The phone's backup repositories for the device: a blob store under the backup folder the user picked in
     * the settings (the tree of the device model's backupFolderFlow; null until one is picked). Needs the device
     * model; null without it.
     */
    @JvmField
    val backup: app.elvilio.BackupStorageProvider? = deviceModel?.let { holder ->
        val folders = (holder.value as app.device2.UsbDeviceViewModel).backupFolderFlow
        app.elvilio.BackupStorageProvider(context, scope, folders.map { folder ->
            folder?.uri?.let { DocumentsContract.buildTreeDocumentUri(it.authority, DocumentsContract.getTreeDocumentId(it)) }
        })
    }

    init {
        // The device gets the backup storage (backupService call 1) at the start and again at each change of the
        // backup folder: ElviLioTask's device-event collector, ShareImportHandler's backup kind.
        if (backup != null) {
            displayControl = backup
            scope.launch(CoroutineName("Backup storage")) { elvilio.ElviLioTask(null, this@ElviLioSession, 23).invoke(this) }
        }
    }

    init {
        // Flash transfer and share intake: the phone's provider is registered with the device, its pickers
        // shown on the main activity the device model is shown by; the files shared to the app (the device model's
        // sharedUris, which the launcher sets from ACTION_SEND and SEND_MULTIPLE) go to the provider, and the device
        // is told of them (ShareImportHandler's kind 3). Needs the device model; the session may open before the main
        // activity shows it (its contextRef), so the provider waits for the activity.
        val viewModel = deviceModel?.value as? app.device2.UsbDeviceViewModel
        if (viewModel != null) {
            scope.launch(CoroutineName("Flash transfer")) {
                var activity = viewModel.contextRef.get() as? androidx.activity.ComponentActivity
                while (activity == null) {
                    delay(100L)
                    activity = viewModel.contextRef.get() as? androidx.activity.ComponentActivity
                }
                startFlashTransfer(activity, viewModel.sharedUris)
                viewModel.sharedUris.map { ArrayList(it) }.collect(app.elvilio.ShareImportHandler(this@ElviLioSession, 3))
            }
        }
    }

    /** Ends the session: the binder runtime and the session's jobs stop, and the device connection closes. */
    fun close() {
        synchronized(this) {
            sensorSignal.cancel()
            sensors?.close()
            sensors = null
        }
        mic.stop()
        stopAudio()
        gnss.stopUpdates()
        camera?.close()
        router.close()
        adbProxy?.let {
            // The accept loop ends once started is set and its socket is closed.
            it.started = true
            it.serverSocket.close()
        }
        vBinder.dispatcher.close()
        scope.cancel()
        connection.connection.close()
    }

    fun dump(writer: BufferedWriter) {
        writer.write("====== ElviLio session ${usbDevice.deviceName} ======\n")
        writer.write("clock offset ${timestampSync.offset} ns\n")
        vBinder.dump(writer)
    }

    class TimestampSync {
        @JvmField var lastLocalTime = 0L
        @JvmField var lastRemoteTime = 0L
        @JvmField var offset = 0L

        /**
         * When an event of [uptimeMillis] (the phone's SystemClock.uptimeMillis) happened on the device's clock (ns), as
         * the last clock sync read it; 0 before the first sync.
         */
        fun deviceNanos(uptimeMillis: Long): Long {
            if (lastLocalTime == 0L) return 0L
            val ageNanos = (android.os.SystemClock.uptimeMillis() - uptimeMillis).coerceAtLeast(0L) * 1_000_000L
            return System.nanoTime() - lastLocalTime + lastRemoteTime - ageNanos
        }
    }

    companion object {
        @JvmField
        val LOG = TelemetryLogger("ElviLioSession")

        /** Protocol version this side speaks; the peer's decides the interface reference format. */
        const val PROTOCOL_VERSION = 14

        /** Largest IP packet the device's link carries. */
        const val MTU = 1500

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * BackgroundTask's task 1: follows the decoded screen size and keeps [landscape] in step with it, so the
         * page turns with the device's screen. Runs until cancelled; a 0 x 0 size (no frame yet) changes nothing.
         */
        @JvmStatic
        suspend fun monitorScreenRotation(session: ElviLioSession) {
            session.videoSize.collect { size ->
                if (size.width != 0 && size.height != 0) session.landscape.value = size.width > size.height
            }
        }

        @JvmStatic
        suspend fun init(usbDevice: UsbDevice, context: Context, config: Any? = null): ElviLioSession =
            ElviLioSession(context.applicationContext, usbDevice, config)
    }
}
