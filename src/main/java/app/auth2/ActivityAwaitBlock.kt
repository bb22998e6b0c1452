/*
 * Calls launchSystem on fragment.g(), which must be a ClientAppMainActivity, else the cast throws.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment

internal suspend fun activityAwaitBlock(fragment: WaitForElviLioFragment) {
    (fragment.g() as ClientAppMainActivity).launchSystem()
}
