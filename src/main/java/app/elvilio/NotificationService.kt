/*
 * Serves the notification control interface on the phone side. Incoming binder calls reach
 * [transact], which dispatches them through BinderDispatcher to the suspend methods here. Those
 * methods flip two sync flags and drive NotificationHelper to show or cancel notifications and to
 * update badge counts. The OS flag is the controlling one: turning it off also turns off client
 * sync, clears badge contributions and launches a dismissing NotificationCoroutine. While the OS
 * flag is on, ongoing notifications are cancelled with a delay instead of at once.
 */
package app.elvilio

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.binder.NotificationInterface
import app.dispatch.BinderDispatcher
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Binder interface for notification control between Android client and USB OS device.
 */
class NotificationService(
    context: Context,
    val binderClient: VBinderClient,
    val sessionScope: CoroutineScope,
) : NotificationInterface {

    val notifier = NotificationHelper(context)
    /**
     * Written by the binder setters. Disabling OS sync forces this flag back to false.
     */
    var clientNotificationEnabled = false
    /**
     * Read by [cancelNotificationById] to decide whether an ongoing notification gets a delayed
     * cancel.
     */
    var osNotificationEnabled = false

    init {
        // Notification channels exist only from API 26, so every channel left from earlier runs is
        // deleted there before the first sync starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mgr = context.getSystemService(NotificationManager::class.java)
            val channels = mgr.notificationChannels
            if (channels.isNotEmpty()) {
                channels.forEach { ch ->
                    mgr.deleteNotificationChannel(ch.id)
                }
            }
        }

        // Starts the initial sync pass on the IO dispatcher, without waiting for it.
        sessionScope.launch(Dispatchers.IO) { NotificationCoroutine(this@NotificationService) }
    }

    /**
     * Version of this control interface.
     */
    override fun getInterfaceVersion(): Int = 1

    override fun getDescriptor(): String = "com.fennetix.elvilio.notification.INotificationCtrl"

    /**
     * Enable or disable client notification synchronization.
     */
    override suspend fun setClientNotificationEnabled(enabled: Boolean) {
        LOG.logEvent("enableClientNotification")
        clientNotificationEnabled = enabled
        LOG.logEvent("PlugOS has ${if (enabled) "enabled" else "disabled"} client Notification synchronization")

        // On enabling, the helper's current unread count is pushed again so the badge reflects it
        // straight away.
        if (enabled) {
            notifier.setUnreadBadgeCount(notifier.getUnreadBadgeCount(), "enableClientNotification")
        }
    }

    /**
     * Enable or disable OS notification synchronization.
     */
    override suspend fun setOsNotificationEnabled(enabled: Boolean) {
        osNotificationEnabled = enabled
        LOG.logEvent("PlugOS has ${if (enabled) "enabled" else "disabled"} OS Notification synchronization")
        if (enabled) {
            // Enable OS Notification Synchronization
            notifier.setUnreadBadgeCount(notifier.getUnreadBadgeCount(), "enableOSNotification")
        } else {
            // Disable OS Notification Synchronization
            notifier.clearBadgeContributions("disableOSNotification")
        }
        // Disabling OS sync also drops client sync, and a NotificationCoroutine pass in dismiss
        // mode runs in the background.
        if (!osNotificationEnabled) {
            clientNotificationEnabled = false
            sessionScope.launch(Dispatchers.IO) {
                NotificationCoroutine(this@NotificationService, dismissMode = true)
            }
        }
    }

    /**
     * Every binder call goes through this entry point; BinderDispatcher maps the code and
     * arguments onto the methods above.
     */
    @Throws(Throwable::class)
    override fun transact(code: Int, data: Array<out Any?>, callContext: ProxyContext?): Any? =
        BinderDispatcher.invokeNotificationMethod(this, code, data, callContext)

    /**
     * Post a single notification for display.
     */
    override suspend fun postNotification(u: NotificationRecord) {
        notifier.showNotification(u)
    }

    /**
     * Post multiple notifications (batch update).
     * Consolidates ONGOING notifications by app - keeps only the last one per app.
     */
    override suspend fun postNotifications(list: List<NotificationRecord>) {
        // Deduplicate by notification ID first
        val byId = list.associateBy { it.notificationId }.values.toList()

        // Separate ONGOING and regular notifications
        val ongoingByApp = mutableMapOf<String, NotificationRecord>()
        val regularNotifications = mutableListOf<NotificationRecord>()

        // Example: the input is [A id1 regular, B id1 regular, C id2 ongoing app X, D id3 ongoing
        // app X]. byId becomes [B, C, D], ongoingByApp becomes {X → D}, and toPost becomes [B, D].
        byId.forEach { notif ->
            if (notif.isOngoing) {
                val appName = notifier.getAppName(notif)
                ongoingByApp[appName] = notif  // Keep last ONGOING per app
            } else {
                regularNotifications.add(notif)
            }
        }

        // Combine: regular notifications first, then last ONGOING per app
        val toPost = regularNotifications + ongoingByApp.values.toList()

        toPost.forEach { notif ->
            notifier.showNotification(notif)
        }
    }


    /**
     * Cancel a notification by ID, dropping its tracked and displayed ongoing entries.
     */
    override suspend fun cancelNotificationById(id: String) {
        // The order of these checks decides whether a cancel is deferred, applied, or only logged.
        val log = NotificationHelper.LOG
        val helper = notifier
        val displayed = helper.displayedNotifications
        try {
            val manager = helper.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val tracked = helper.trackedNotifications
            val issued = tracked[id]
            val displayedOngoing = displayed[id]?.isOngoing == true
            // Ongoing notifications are not cancelled directly while ongoing sync is active
            if (issued != null && issued.isOngoing && osNotificationEnabled) {
                helper.scheduleDelayedCancel(id, issued, displayedOngoing, manager)
                return
            }
            // The tracking entry is dropped whether or not one existed.
            tracked.remove(id)
            if (displayedOngoing) {
                displayed.remove(id)
                // Only the ongoing list is persisted, and only when an entry was actually removed
                // from it.
                helper.persistDisplayedNotifications()
            }
            if (issued != null) {
                val issue = issued.slot
                log.debug("Cancelling notification with tag=${issue.tag} id=${issue.id}")
                manager.cancel(issue.tag, issue.id)
            }
            // An id that was neither issued nor displayed as ongoing is only warned about, and the
            // badge sync is skipped.
            if (issued == null && !displayedOngoing) {
                log.warn("No issued notification found for id=$id, cannot cancel.")
                return
            }
            log.logEvent(
                "cancelNotificationById notificationId=$id removedTracked=${issued != null} " +
                    "removedDisplayedOngoing=$displayedOngoing",
            )
            // The launcher badge is resynced after any real removal.
            helper.syncLauncherBadge(manager)
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the binder call still returns normally.
            log.error("cancelNotificationById error: $e")
        }
    }

    companion object {
        val LOG: TelemetryLogger = TelemetryLogger("NotificationService")
    }
}
