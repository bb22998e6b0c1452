/*
 * Feeds every data store snapshot to a code-1 AppViewModel for the language screen.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.LanguageActivity
import unnamed.AppGraph

suspend fun languageSaver(activity: LanguageActivity): Unit {
    val session = AppGraph
    session.dataStore().data.collect(
        AppViewModel(activity, 1)
    )
}
