package app.auth2

import android.content.ClipboardManager
import android.content.Context
import app.elvilio.ClipboardSync
import app.elvilio.IClipboardService
import app.elvilio.IssuedNotification
import app.elvilio.NetworkRouter
import app.elvilio.NotificationHelper
import app.elvilio.NotificationService
import app.elvilio.NotificationServiceConnector
import app.elvilio.NotificationSlot
import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The names the device page's start step (clearNotificationsCoroutine) gives the booted device's ELVILIO
// session and its services: the network router, the clipboard sync, the notification mirror, and the control
// channel and input pump a session may offer.

/** The session's network router (the phone routes the device's IP traffic). */
fun ElviLioSession.messageRouter(): NetworkRouter = router

/** The router's scope: its work ends with the session. */
val NetworkRouter.coroutineScope: CoroutineScope
    get() = scope

/** Hands the device the phone's current DNS server, off the main thread. */
suspend fun NetworkRouter.syncDnsToServer() = withContext(Dispatchers.IO) { updateDns() }

/** Re-reads the active network's DNS server and hands it to the device when it changed. */
fun NetworkRouter.updateDnsServer() = updateDns()

/** The session's clipboard sync, when the session runs one (it does when opened with the device model). */
fun ElviLioSession.clipboardSync(): ClipboardSync? = clipboard

/** True while the device has the phone's clipboard sync on. */
val ClipboardSync.isClipboardSyncEnabled: Boolean
    get() = clientEnabled

val ClipboardSync.clipboardManager: ClipboardManager
    get() = syncClipboard

val ClipboardSync.context: Context
    get() = syncContext

val ClipboardSync.sessionScope: CoroutineScope
    get() = syncScope

val ClipboardSync.Companion.log: TelemetryLogger
    get() = ClipboardSync.LOG

/** Sends [text] to the device's clipboard; a failure is logged. */
suspend fun ClipboardSync.sendText(text: String) {
    try {
        val service = binderClient.getServiceManager().getService("clipboardService") as IClipboardService
        service.setClipboardText(text)
    } catch (e: Exception) {
        TelemetryLogger.log(ClipboardSync.LOG, "Failed to send clip plugOS: $e")
    }
}

/** The session's notification mirror. */
fun ElviLioSession.notificationService(): NotificationService = notificationService

/** What posts the device's notifications on the phone. */
fun NotificationService.notifier(): NotificationHelper = notifier

/** True while the phone mirrors the device's notifications. */
val NotificationService.isNotificationEnabled: Boolean
    get() = clientNotificationEnabled

var NotificationService.isClientNotificationEnabled: Boolean
    get() = clientNotificationEnabled
    set(value) {
        clientNotificationEnabled = value
    }

val NotificationService.serviceScope: CoroutineScope
    get() = sessionScope

/** Tells the device whether the phone mirrors its notifications (the current enabled flag). */
suspend fun NotificationService.tryConnect() = NotificationServiceConnector(this, 1).run()

val NotificationService.Companion.log: TelemetryLogger
    get() = NotificationService.LOG

val NotificationHelper.Companion.log: TelemetryLogger
    get() = NotificationHelper.LOG

/** The delayed cancels still pending, by notification id. */
val NotificationHelper.pendingRunnables: MutableMap<String, Runnable>
    get() = pendingCancels

/** The badge after the mirrored notifications were cleared: no unread ones are left. */
fun NotificationHelper.updateBadge(reason: String) = setUnreadBadgeCount(0, reason)

/** The launcher badge and the group summary follow the notifications now shown. */
fun NotificationHelper.refreshSummary(manager: android.app.NotificationManager) = syncLauncherBadge(manager)

/** Where a tracked notification was posted (its tag and id). */
val IssuedNotification.key: NotificationSlot
    get() = slot

val NotificationSlot.id: Int
    get() = slotId

/**
 * The device's control channel, on which its setup is enforced (its CA certificates synced). The devices this
 * app serves offer none (no such service among the ones the app knows), so a session has none.
 */
fun ElviLioSession.controlChannel(): ControlChannel? = null

/** A device control channel (see [controlChannel]). */
interface ControlChannel {
    fun setupEnforcer(): SetupEnforcer
}

/** Keeps the device's setup as the phone wants it. */
interface SetupEnforcer {
    val deviceInfo: DeviceSdkInfo
    val coroutineScope: CoroutineScope

    /** Syncs the phone's user CA certificates to the device when the user enabled it. */
    suspend fun syncCaCertsIfEnabled()
}

/** What the setup knows of the device. */
interface DeviceSdkInfo {
    fun sdkInt(): Int
}

/**
 * The session's input pump (a local process feeding the device's input), when it runs one. The sessions this app
 * opens run none, so there is none to join.
 */
fun ElviLioSession.inputPump(): InputPump? = null

/** A process pumping input into the device session (see [inputPump]). */
interface InputPump {
    val lock: Any
    val active: Boolean
    val processSession: Process
    val sessionScope: CoroutineScope

    /** Waits until the process has ended. */
    suspend fun joinUntilDead()
}
