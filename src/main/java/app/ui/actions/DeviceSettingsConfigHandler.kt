/*
 * Handles one config update for the settings screen. A null config, or a new instance replacing a
 * non-persistent session config, disables the controls and closes the screen. Otherwise the config
 * is installed and its settings state is collected.
 */
package app.ui.actions

import app.device2.DeviceConfig
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity

/**
 * Handles a config update for the device settings screen.
 */
suspend fun DeviceSettingsConfigHandler(config: DeviceConfig?, sessionConfig: DeviceConfig, serialNumber: String, activity: DeviceSettingsActivity) {
    // Persistent session configs accept any non-null config; non-persistent ones accept only the
    // identical instance.
    if (config == null || (!sessionConfig.isPersistent() && config !== sessionConfig)) {
        TelemetryLogger.logEventWithCause(DeviceSettingsActivity.log, "Device settings config removed or replaced: sn=" + serialNumber, null, 6)
        activity.device = null
        activity.setControlsEnabled(false)
        if (!sessionConfig.isPersistent()) {
            activity.finish()
        } else {
            activity.finishWithError(2131951774)
        }
    } else {
        activity.device = config
        activity.updateVisibility()
        activity.setControlsEnabled(true)
        TelemetryLogger.logMessage(DeviceSettingsActivity.log, "Device settings config ready: sn=" + serialNumber + ", persistent=" + config.isPersistent())
        config.settings.state.collect(DispatchCallback(0, activity))
    }
}
