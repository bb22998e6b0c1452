package app.device2

import androidx.documentfile.provider.DocumentFile
import app.auth.requestRuntimePermissions
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Asks the user for runtime permissions on behalf of the device's services (the camera for the camera service,
 * location for the GNSS service), through the main activity the device model is shown by.
 */
class PermissionRequest(private val viewModel: UsbDeviceViewModel) {
    /**
     * Shows the system's permission dialog for [permissions] on the main activity and waits for the answer; true when
     * the user granted them all. Throws when no main activity shows the device model.
     */
    suspend fun request(permissions: Array<String>): Boolean = withContext(Dispatchers.Main) {
        val activity = viewModel.device.owner as ClientAppMainActivity
        activity.requestRuntimePermissions(permissions)
    }
}

/** The permission requests of the device's services (ElviLioTask kinds 13 and 22). */
val UsbDeviceViewModel.requestPermission: PermissionRequest
    get() = PermissionRequest(this)

/**
 * What the device's session follows to hand the device the phone's backup storage again (ElviLioTask's collector,
 * ShareImportHandler's backup kind): the backup folder the user picked, each time it is set or changed.
 */
val UsbDeviceViewModel.deviceEvents: Flow<DocumentFile?>
    get() = backupFolderFlow
