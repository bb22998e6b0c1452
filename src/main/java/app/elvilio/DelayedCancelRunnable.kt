package app.elvilio

import android.app.NotificationManager

/**
 * The cancel of an ongoing notification, run 600 ms late so that a re-post in between keeps it shown:
 * drops the id's tracking (and, when [dropDisplayed], its displayed entry), cancels the posted
 * notification and refreshes the launcher badge.
 */
class DelayedCancelRunnable(
    private val helper: NotificationHelper,
    private val notificationId: String,
    private val dropDisplayed: Boolean,
    private val tracked: IssuedNotification,
    private val manager: NotificationManager,
) : Runnable {
    override fun run() {
        helper.pendingCancels.remove(notificationId)
        helper.trackedNotifications.remove(notificationId)
        if (dropDisplayed && helper.displayedNotifications.remove(notificationId) != null) {
            helper.persistDisplayedNotifications()
        }
        NotificationHelper.LOG.logEvent("delayed cancel notificationId=$notificationId tag=${tracked.slot.tag} id=${tracked.slot.slotId}")
        manager.cancel(tracked.slot.tag, tracked.slot.slotId)
        helper.syncLauncherBadge(manager)
    }
}
