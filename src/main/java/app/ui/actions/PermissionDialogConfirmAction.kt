package app.ui.actions

import android.content.DialogInterface
import com.fennetix.elvilio.client.app.ui.PermissionsActivity

/** The rationale dialog's "agree": the permissions are asked for. */
class PermissionDialogConfirmAction(private val activity: PermissionsActivity, private val permissions: Array<String>) {
    fun onConfirm(dialog: DialogInterface?, which: Int?) {
        activity.multiPermissionLauncher.launch(permissions)
    }
}
