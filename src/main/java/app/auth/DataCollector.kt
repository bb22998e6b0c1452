package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import unnamed.AppGraph

/**
 * Collects the data store's values into a [StateCollector].
 */
suspend fun ClientAppMainActivity.dataCollector() {
    val graph = AppGraph.repository()
    // Suspends until the data store flow completes or the caller is cancelled.
    graph.dataStore.data.collect(
        StateCollector(this, 5)
    )
}
