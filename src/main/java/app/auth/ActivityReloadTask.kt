/*
 * Starts device discovery for the given activity through the companion's startDiscovery call.
 */
package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

internal suspend fun activityReloadTask(activity: ClientAppMainActivity) {
    ClientAppMainActivity.startDiscovery(activity)
}
