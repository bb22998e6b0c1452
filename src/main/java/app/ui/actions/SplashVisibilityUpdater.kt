package app.ui.actions

import android.os.Handler
import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.TaskRunner
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ui.SplashActivity
import kotlinx.coroutines.flow.first
import unnamed.AppGraph

/**
 * Hides the splash content and continues after a delay when the stored agreement key is set; otherwise shows it.
 */
suspend fun SplashVisibilityUpdater(activity: SplashActivity) {
    // Reads a single snapshot, so later preference changes are not seen here.
    val preferences = AppGraph.dataStore().data.first()
    // Only the key's presence is checked; any stored value counts as accepted.
    val agreementAccepted = preferences[AppConstants.agreementKey] != null
    if (agreementAccepted) {
        val binding = activity.binding
        (binding.contentLayout as ConstraintLayout).visibility = 4
        Handler(Looper.getMainLooper()).postDelayed(TaskRunner(4, activity), 1000L)
    } else {
        val binding = activity.binding
        (binding.contentLayout as ConstraintLayout).visibility = 0
    }
}
