package app.ui.actions

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.DeleteDeviceActivity
import com.fennetix.elvilio.client.app.ui.RestoreActivity

/**
 * Destination listener of the delete (kind 0) and restore (kind 1) screens: the back button is hidden while the
 * loading step runs, whose back presses are consumed too.
 */
class NavigationListener(private val activity: Any, private val kind: Int) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        when (kind) {
            0 -> {
                val screen = activity as DeleteDeviceActivity
                screen.binding.image.visibility =
                    if (destination.id == R.id.deleteLoadingFragment) View.INVISIBLE else View.VISIBLE
            }
            else -> {
                val screen = activity as RestoreActivity
                screen.binding.image.visibility =
                    if (destination.id == R.id.restoreLoadingFragment) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
