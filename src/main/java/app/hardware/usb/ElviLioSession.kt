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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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

    /** This phone's location for the device, which registers with the device's gnssService (J33). */
    @JvmField
    val gnss = GnssManager(context, vBinder, scope)

    /** Shows the device's notifications on this phone; registers with the device's notificationService (J6). */
    @JvmField
    val notificationService = NotificationService(context, vBinder, scope)

    /** Sends this phone's battery level to the device, at start and then every 60 s (J19). */
    @JvmField
    val battery = app.elvilio.BatteryEventQueue(context, client, scope)

    /** This phone as the device's network router: its IP packets reach the phone's network through the NAT (J40). */
    @JvmField
    val router = app.elvilio.NetworkRouter(context, client, stats, scope, MTU)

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

    /** The phone's flash-transfer provider once registered with the device (J38); ShareImportHandler's kind 3 feeds it. */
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

    /** Ends the session: the binder runtime and the session's jobs stop, and the device connection closes. */
    fun close() {
        gnss.stopUpdates()
        router.close()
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
    }

    companion object {
        @JvmField
        val LOG = TelemetryLogger("ElviLioSession")

        /** Protocol version this side speaks; the peer's decides the interface reference format. */
        const val PROTOCOL_VERSION = 14

        /** Largest IP packet the device's link carries. */
        const val MTU = 1500

        @JvmStatic
        suspend fun init(usbDevice: UsbDevice, context: Context): ElviLioSession =
            ElviLioSession(context.applicationContext, usbDevice, null)
    }
}
