package app.auth

import android.support.v4.media.session.b_2
import app.auth.AuthEntryAction as AddDeviceState
import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Waits for the session's connection result and, while the activity is resumed and the
 * session is still the current device, starts the auth flow or shows the matching message.
 */
internal suspend fun connectionResultHandler(device: UsbDeviceSession, activity: ClientAppMainActivity) {
    // This suspends until the result arrives. Meanwhile the activity may pause or the current
    // device may change, which the checks below handle.
    val result = device.repository.resetState()
    if (activity.resumed) {
        // A result for a session that is no longer current is dropped silently.
        if (activity.viewModel.currentDevice == device) {
            when (b_2.W(result)) {
                AddDeviceState.CONNECTED -> {
                    activity.startAuthFlow()
                    return
                }
                AddDeviceState.ERROR -> {
                    activity.showToast(2131951671)
                    return
                }
                // CLOSED and RC show the same message, while NONE shows nothing.
                AddDeviceState.CLOSED, AddDeviceState.RC -> {
                    activity.showToast(2131951863)
                    return
                }
                AddDeviceState.NONE -> {
                    return
                }
                else -> {}
            }
        }
    }
}
