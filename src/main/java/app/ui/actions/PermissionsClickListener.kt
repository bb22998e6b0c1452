/*
 * Routes a click on one row of the permissions screen to the PermissionsActivity, with the row
 * fixed by the kind given at construction. Most rows call requestWithRationale with a title, a
 * message and a permission array. The others launch singlePermissionLauncher with a settings
 * Intent, flip notifications or close the screen.
 */
package app.ui.actions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.PermissionsActivity
import com.fennetix.elvilio.client.app.ui.notificationSwitch

/**
 * The permissions screen's rows: 0 background location, 1 microphone, 2 back, 3 notifications,
 * 4 battery optimisation, 5 OPPO auto-start, 6 camera, 7 location.
 */
class PermissionsClickListener(private val activity: PermissionsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every branch acts only through the activity, and the clicked view is never read, so one
        // listener class serves every row.
        val a = activity
        when (kind) {
            0 -> a.requestWithRationale(a.getString(R.string.permission_location_title), a.getString(R.string.permission_location_message), PermissionsActivity.BACKGROUND_LOCATION_PERMISSIONS)
            1 -> a.requestWithRationale(a.getString(R.string.permission_audio_title), a.getString(R.string.permission_audio_message), PermissionsActivity.AUDIO_PERMISSIONS)
            2 -> a.finish()
            // Passes the opposite of the switch's current checked state, so a checked switch gives
            // false and an unchecked one gives true.
            3 -> a.setNotificationEnabled(!(a.binding.notificationSwitch as SwitchCompat).isChecked)
            4 -> {
                // Not yet exempt: ask for the exemption; exempt: the system list where it can be undone.
                val intent = if (a.isBatteryUnrestricted()) Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                else Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + a.packageName))
                a.singlePermissionLauncher.launch(intent)
            }
            // Opens this app's system details page, with the package URI built by Uri.fromParts.
            // The launch goes through the same launcher as the battery row.
            5 -> a.singlePermissionLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", a.packageName, null)))
            // When the camera permissions are already held, only showCameraRationale is called.
            // Otherwise the request goes through requestWithRationale, like the other permission
            // rows.
            6 -> if (a.hasAll(PermissionsActivity.CAMERA_PERMISSIONS)) {
                a.showCameraRationale(a.getString(R.string.permission_camera_title), a.getString(R.string.permission_camera_message))
            } else {
                a.requestWithRationale(a.getString(R.string.permission_camera_title), a.getString(R.string.permission_camera_message), PermissionsActivity.CAMERA_PERMISSIONS)
            }
            else -> a.requestWithRationale(a.getString(R.string.permission_location_title), a.getString(R.string.permission_location_message), PermissionsActivity.LOCATION_PERMISSIONS)
        }
    }
}
