/*
 * Sets the networkPacketBytes switch from the microphoneKey entry of the first data store
 * snapshot, and leaves it unchecked when the key is missing.
 */
package app.ui.actions

import androidx.appcompat.widget.SwitchCompat
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ui.PermissionsActivity
import kotlinx.coroutines.flow.first

class PermissionSwitchBinder(private val activity: PermissionsActivity) {
    suspend fun run() {
        val switch: SwitchCompat = activity.binding.networkPacketBytes as SwitchCompat
        switch.setChecked(
            unnamed.AppGraph.dataStore().data
                .first()[AppConstants.microphoneKey] ?: false
        )
    }
}
