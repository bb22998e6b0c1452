package app.ui.actions

import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.RestoreActivity
import kotlinx.coroutines.flow.combine

/**
 * Combines the view model's sessions and connection flows and collects the result.
 */
suspend fun RestoreConfigCollector(activity: RestoreActivity, serialNumber: String, deviceConfig: DeviceConfig) {
    val context = activity.viewModel
    val context2 = activity.viewModel
    // Once both flows have emitted, the block runs again with the latest pair whenever either one
    // changes.
    combine(context.sessionsFlow, context2.connectionFlow, ConfigUpdateBlock(serialNumber, deviceConfig)).collect(FlowCallback(activity, 1))
}
