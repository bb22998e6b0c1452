/*
 * Waits one second, then has the view model refresh its devices using the given activity.
 */
package app.ui.actions

import android.app.Activity
import app.device2.UsbDeviceViewModel
import kotlinx.coroutines.delay

internal class DelayedUpdate(
    private val session: UsbDeviceViewModel,
    private val activity: Activity
) {
    suspend fun run() {
        delay(1000L)
        session.refreshDevices(activity)
    }
}
