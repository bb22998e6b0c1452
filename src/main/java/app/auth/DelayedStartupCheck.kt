package app.auth

import unnamed.AppGraph
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * If the stored preferences hold a value for the agreement key, waits one second
 * and then refreshes the devices through the view model.
 */
internal suspend fun delayedStartupCheck(activity: ClientAppMainActivity) {
    // Reads one snapshot only, so later preference changes do not rerun this check.
    val preferences = AppGraph.dataStore().data.first()
    // Without a stored agreement value, the delay and the refresh are skipped entirely.
    if (preferences[AppConstants.agreementKey] == null) {
        return
    }
    delay(1000L)
    ClientAppMainActivity.logger.logErrorWithCause("wait 1000ms")
    activity.viewModel.refreshDevices(activity)
}
