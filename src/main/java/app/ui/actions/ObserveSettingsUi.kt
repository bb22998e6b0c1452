/*
 * Feeds the per-serial config flow into a settings handler that is built with the initial config.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import app.device2.DeviceConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ObserveSettingsUi(
    private val activity: DeviceSettingsActivity,
    private val serial: String,
    private val config: DeviceConfig
) {
    suspend fun run() {
        // Variant 0 of the per-serial config flow drives the settings UI.
        val configFlow = DeviceConfigFlow(activity.appComponent.sessionsFlow, serial, activity, 0).distinctUntilChanged()
        // Repeated equal configs are skipped, and collectLatest cancels a still-running handler
        // call when a newer config arrives.
        configFlow.collectLatest(DeviceSettingsConfigHandler(config, activity, serial))
    }
}
