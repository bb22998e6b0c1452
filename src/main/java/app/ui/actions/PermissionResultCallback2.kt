package app.ui.actions

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import com.fennetix.elvilio.client.app.ui.PermissionsActivity

/**
 * Results for the permissions screen: kind 0 the runtime permission request, kind 1 a return from
 * a system settings screen. The switches are re-read from the system in onResume, which follows.
 */
class PermissionResultCallback2<O>(private val activity: PermissionsActivity, private val kind: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        Log.i("PermissionsActivity", if (kind == 0) "permissions: $result" else "back from settings")
    }
}
