package app.auth2

import android.app.NotificationManager
import android.content.ClipData
import app.elvilio.ClipboardSync
import app.elvilio.NotificationHelper
import app.elvilio.NotificationService
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun MainFragment.clearNotificationsCoroutine() {
    // Waits one second before touching the session; the delay is cancellable, so a cancelled
    // caller does nothing.
    delay(1000)
    device?.session()?.elviLio()?.let { session ->
        session.messageRouter()?.let { router ->
            router.coroutineScope.launch { router.syncDnsToServer() }
            // The DNS sync is only launched on the router's scope and may still be running when
            // updateDnsServer is called.
            router.updateDnsServer()
        }

        session.controlChannel()?.let { channel ->
            val enforcer = channel.setupEnforcer()
            // The CA certificate sync is only started when the device reports an SDK level of 17
            // or higher.
            if (enforcer.deviceInfo.sdkInt() >= 17) {
                enforcer.coroutineScope.launch { enforcer.syncCaCertsIfEnabled() }
            }
        }

        session.clipboardSync()?.let { sync ->
            if (sync.isClipboardSyncEnabled) {
                try {
                    ClipboardSync.log.info("updateClipboard")
                    val cm = sync.clipboardManager
                    val clipData: ClipData? = cm?.primaryClip
                    // With no clip or zero items, nothing is sent, but the clipboard is still
                    // cleared below.
                    if (clipData != null && clipData.itemCount > 0) {
                        val text = clipData.getItemAt(0).coerceToText(sync.context).toString()
                        // Empty or already synced text: leave the clipboard untouched
                        if (text == "" || text == sync.lastClipboardText) return@let
                        sync.sessionScope.launch(Dispatchers.IO) { sync.sendText(text) }
                    }
                    // 每次读完就清空，防止重复读取
                    cm?.setPrimaryClip(ClipData.newPlainText("", ""))
                } catch (e: Exception) {
                    ClipboardSync.log.error("Failed to get permission for clipboard: $e")
                }
            }
        }

        session.notificationService()?.let { service ->
            val notifier = service.notifier()
            try {
                val manager = notifier.context.getSystemService("notification") as NotificationManager
                // Pending runnables are taken off the handler before the map is cleared, so none
                // of them fires afterwards.
                val pending = notifier.pendingRunnables
                for (runnable in pending.values) {
                    notifier.handler.removeCallbacks(runnable)
                }
                pending.clear()
                val mirrored = manager.activeNotifications.filter { NotificationHelper.isMirrored(it) }
                for (notification in mirrored) {
                    NotificationHelper.log.debug(
                        "clear mirrored notification tag=" + notification.tag + " id=" + notification.id
                    )
                    manager.cancel(notification.tag, notification.id)
                }
                val tracked = notifier.trackedNotifications
                // toSet removes duplicate keys, so each tag and id pair is cancelled once even if
                // several entries share it.
                for (key in tracked.values.map { it.key }.toSet()) {
                    NotificationHelper.log.debug("clear tracked notification tag=" + key.tag + " id=" + key.id)
                    manager.cancel(key.tag, key.id)
                }
                tracked.clear()
                NotificationHelper.log.info("clearNotifications badgeCount=0")
                // The badge and summary are refreshed after both cancel passes, so they reflect
                // the emptied state.
                notifier.updateBadge("clearNotifications")
                notifier.refreshSummary(manager)
            } catch (e: Exception) {
                NotificationHelper.log.error("clearNotifications error", e)
            }
            if (service.isNotificationEnabled) {
                NotificationService.log.info("stopNotification")
                // The flag is set false before tryConnect is launched, so the reconnect already
                // sees it off.
                service.isClientNotificationEnabled = false
                service.serviceScope.launch(Dispatchers.IO) { service.tryConnect() }
            }
        }

        session.inputPump()?.let { pump ->
            val sessionActive = synchronized(pump.lock) {
                pump.active && pump.processSession.isAlive
            }
            if (sessionActive) {
                pump.sessionScope.launch(Dispatchers.IO) { pump.joinUntilDead() }
            }
        }
    }
}
