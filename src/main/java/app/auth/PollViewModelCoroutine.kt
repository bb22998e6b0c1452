/*
 * Refreshes the view model's devices once a second, looping until the coroutine is cancelled.
 */
package app.auth

import com.fennetix.elvilio.client.app.MainActivity
import kotlinx.coroutines.delay

suspend fun pollViewModelCoroutine(activity: MainActivity) {
    while (true) {
        activity.viewModel.updateDevices(activity)
        delay(1000L)
    }
}
