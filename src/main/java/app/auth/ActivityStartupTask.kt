/*
 * Passes the activity to the companion's handleShareIntent, suspending until that call returns.
 */
package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

internal suspend fun activityStartupTask(activity: ClientAppMainActivity) {
    ClientAppMainActivity.handleShareIntent(activity)
}
