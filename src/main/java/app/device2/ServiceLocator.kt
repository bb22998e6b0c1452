package app.device2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import unnamed.AppGraph

/**
 * The app's preference stores. A DataStore may exist only once per file in a process, so the
 * named stores (the backup store, one "device_<sn>" store per bound device) are kept in [cache];
 * removing a device drops its entry before deleting the file.
 */
object ServiceLocator {
    val cache = HashMap<String, DataStore<Preferences>>()

    /** The app-wide settings store ClientApplication creates. */
    fun dataStore(): DataStore<Preferences> = AppGraph.dataStore()

    fun backupStore(context: Context, name: String): DataStore<Preferences> = store(context, name)

    @Synchronized
    fun store(context: Context, name: String): DataStore<Preferences> =
        cache.getOrPut(name) {
            PreferenceDataStoreFactory.create { context.applicationContext.preferencesDataStoreFile(name) }
        }
}
