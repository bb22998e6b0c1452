package app.hardware.usb

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The device's notifications, handed to the phone's notification control, show on the phone. */
class NotificationMirrorTest : LauncherBootedTest() {
    /** A notification of the device's as it travels: typed, with its fields by name. */
    private fun notification(id: String, title: String, text: String, ongoing: Boolean = false) = mapOf(
        "type" to "com.fennetix.elvilio.notification.Notification",
        "value" to mapOf(
            "notificationId" to id, "packageName" to "com.chat", "appName" to "Chat", "postTime" to 1_700_000_000_000L,
            "isOngoing" to ongoing, "isGroupSummary" to false, "groupKey" to null,
            "display" to mapOf("title" to title, "text" to text, "subText" to null, "tickerText" to null,
                "showWhen" to true, "usesChronometer" to false, "progress" to null),
            "icons" to mapOf("smallIcon" to null, "largeIcon" to null),
            // A style travels as the pair [kind, value].
            "style" to listOf("com.fennetix.elvilio.notification.BigTextStyle",
                mapOf("bigContentTitle" to title, "summaryText" to null, "bigText" to text)),
            "actions" to null,
            "interaction" to mapOf("contentIntent" to null, "deleteIntent" to null),
            "metadata" to mapOf("category" to "msg", "priority" to 0L, "channelId" to "chat", "channelName" to "Chat"),
        ),
    )

    @Test
    fun deviceNotificationsShowOnThePhoneUntilTheDeviceCancelsThem() {
        val s = start()
        // The session registers the phone's notification control with the device's notificationService.
        val ctrl = waitFor("the phone's notification control") { os.services.notificationCtrl }
        os.services.callPhone(ctrl, 1, true)
        os.services.callPhone(ctrl, 2, true)
        os.services.callPhone(ctrl, 3, notification("com.chat:null:7", "Alice", "Lunch?"))

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val shown = manager.activeNotifications.single()
        val extras = shown.notification.extras
        assertEquals("[Chat] Alice", extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Lunch?", extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        assertEquals("chat_normal", shown.notification.channelId)
        assertEquals(1, s.notificationService.notifier.getUnreadBadgeCount())

        os.services.callPhone(ctrl, 4, "com.chat:null:7")
        assertTrue(manager.activeNotifications.isEmpty())

        // A batch: of one app's ongoing notifications only the last is shown, after the others.
        os.services.callPhone(ctrl, 5, mapOf("type" to "com.fennetix.elvilio.notification.Notifications",
            "value" to mapOf("notifications" to listOf(notification("com.chat:call:1", "Call", "00:01", ongoing = true),
                notification("com.chat:null:8", "Bob", "Hi"), notification("com.chat:call:2", "Call", "00:02", ongoing = true))
                .map { it.getValue("value") })))
        assertEquals(setOf("[Chat] Bob", "[Chat] Call"),
            manager.activeNotifications.map { it.notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString() }.toSet())
        assertEquals(2, s.notificationService.notifier.getUnreadBadgeCount())
    }

    /** On a vivo phone the launcher's badge follows the unread mirrored notifications through its broadcast. */
    @Test
    fun theVendorLauncherBadgeCountsTheDevicesNotifications() {
        ShadowBuild.setManufacturer("vivo")
        start()
        val ctrl = waitFor("the phone's notification control") { os.services.notificationCtrl }
        os.services.callPhone(ctrl, 1, true)
        os.services.callPhone(ctrl, 2, true)
        os.services.callPhone(ctrl, 3, notification("com.chat:null:7", "Alice", "Lunch?"))
        os.services.callPhone(ctrl, 3, notification("com.chat:null:8", "Bob", "Hi"))
        val badges = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .filter { it.action == "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM" && it.`package` == null }
        assertEquals(2, badges.last().getIntExtra("notificationNum", -1))
        assertEquals("com.fennetix.elvilio.client.app.ClientAppMainActivity", badges.last().getStringExtra("className"))
    }
}
