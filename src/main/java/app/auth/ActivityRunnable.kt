package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * A step of the main activity posted to the main thread. Kind 0, the countdown ring's finish
 * listener (ClientAppTimer), closes the protected popup when its countdown runs out. Kind 2,
 * posted by launchSplash when the agreement is already stored, leaves the consent panel for the
 * home tabs.
 */
class ActivityRunnable(
    private val activity: ClientAppMainActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.popupWindow?.let { activity.onPopupDismissed(it) }
            2 -> if (!activity.isFinishing && !activity.isDestroyed) activity.showMainTab()
            else -> throw IllegalArgumentException("ActivityRunnable kind $kind")
        }
    }
}
