package app.ui.actions

import com.fennetix.elvilio.client.app.ui.SplashActivity
import unnamed.AppGraph

/**
 * Collects the stored preferences into the splash activity's callback.
 */
suspend fun SplashStartupCollector(activity: SplashActivity) {
    // DataStore data does not complete, so this keeps dispatching each preferences change until
    // cancelled.
    AppGraph.dataStore().data.collect(DispatchCallback(3, activity))
}
