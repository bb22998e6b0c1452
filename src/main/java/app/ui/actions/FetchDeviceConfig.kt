package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import app.dispatch2.DispatchAdapter
import kotlinx.coroutines.flow.first

/**
 * The caller bounds this with a 5 s timeout and casts the result to DeviceConfig.
 */
internal class FetchDeviceConfig(
    private val activity: DeviceSettingsActivity,
    private val serial: String
) {
    // Variant 1 of the per-serial config flow, wrapped by operator 5, yields the device config.
    suspend fun run() = (
        DispatchAdapter(5, DeviceConfigFlow(activity.appComponent.sessionsFlow, serial, activity, 1))
    ).first()
}
