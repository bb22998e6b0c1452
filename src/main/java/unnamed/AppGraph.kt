package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * Holds the app's preferences DataStore. ClientApplication.onCreate creates it once per process;
 * everything else reads it through dataStore().
 */
object AppGraph {
    @JvmField
    var dataStore: DataStore<Preferences>? = null

    /** The DataStore set by ClientApplication; throws if the application has not created it yet. */
    @JvmStatic
    fun dataStore(): DataStore<Preferences> = dataStore ?: throw IllegalStateException("AppGraph.dataStore is not set; ClientApplication.onCreate sets it")

    /** The graph's stores as set up, for callers that read them after the application's start. */
    @JvmStatic
    fun repository(): Stores = Stores

    /** The stores of the graph, non-null: reading one before ClientApplication set it throws. */
    object Stores {
        val dataStore: DataStore<Preferences>
            get() = AppGraph.dataStore()
    }
}
