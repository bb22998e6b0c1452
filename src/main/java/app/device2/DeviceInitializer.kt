package app.device2

import android.app.Application
import androidx.datastore.preferences.core.edit
import app.device2.callback.Listener

class DeviceInitializer(
    private val application: Application,
    private val preferences: PreferenceStore,
    val deviceConfig: DeviceConfig
) {
    var pendingCallback: Listener? = null

    /**
     * Resets the stored share-folder state and then marks the share folder as unavailable.
     */
    suspend fun waitAndProceed() {
        // Removes every key in storage, not only share-folder entries, and finishes before the
        // flag is set to false.
        deviceConfig.storage.edit { it.clear() }
        deviceConfig.setShareFolderAvailable(false)
    }

    companion object
}
