package datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

open class IndicatorSpecBase {
    companion object {
        /** Builds the app's preferences DataStore on the file the given function returns. */
        @JvmStatic
        fun create(produceFile: () -> Any): DataStore<Preferences> =
            PreferenceDataStoreFactory.create { produceFile() as File }
    }
}
