/*
 * Suspends until the session data store emits, then returns that first snapshot.
 */
package app.ui.actions

import kotlinx.coroutines.flow.first
import unnamed.AppGraph

suspend fun dataRefreshCoroutine(): Any? {
    val session = AppGraph.session()
    return session.dataStore.data.first()
}
