package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.device2.ServiceLocator

/** The persistent settings store of one bound device: datastore/device_<sn>.preferences_pb. */
object DeviceDataStoreFactory {
    @JvmStatic
    fun create(context: Context?, serialNumber: String): DataStore<Preferences> =
        ServiceLocator.store(context!!, "device_$serialNumber")
}
