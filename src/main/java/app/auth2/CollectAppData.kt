/*
 * Feeds each value of the session data store to a collector made for the settings fragment.
 */
package app.auth2

import unnamed.AppGraph
import app.ui.actions.session

suspend fun CollectAppData(settingsFragment: SettingsFragment) {
    AppGraph.session().dataStore.data.collect(flowCollector(settingsFragment, 1))
}
