package app.device2

import android.app.Application
import android.net.Uri
import androidx.datastore.preferences.core.edit
import app.device2.callback.Listener

class DeviceInitializer(
    val application: Application,
    private val preferences: PreferenceStore,
    val deviceConfig: DeviceConfig
) : SharedFolderViewModel(application, deviceConfig.audioDeviceMonitor.scope) {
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

    /**
     * The picked folder becomes the card's shared-folder root (shared_folder_root), and the shared
     * folder is switched on.
     */
    override suspend fun onSharedFolderPicked(uri: Uri) {
        deviceConfig.setSharedFolderRoot(uri.toString())
        deviceConfig.setShareFolderAvailable(true)
    }

    /** No folder was picked: the shared folder stays off, and its switch shows it off again. */
    override suspend fun onSharedFolderPickCancelled() {
        deviceConfig.setShareFolderAvailable(false)
    }

    companion object
}
