package app.ui.actions

import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.RestoreActivity
import kotlinx.coroutines.flow.combine

/**
 * Combines the view model's sessions and connection flows and collects the result.
 */
suspend fun RestoreConfigCollector(activity: RestoreActivity, serialNumber: String, deviceConfig: DeviceConfig) {
    val context = activity.rootViewModel
    val context2 = activity.rootViewModel
    // Once both flows have emitted, the block runs again with the latest pair whenever either one
    // changes.
    combine(context.sessionsFlowValue, context2.factoryResetFlow, ConfigUpdateBlock(serialNumber, deviceConfig)).collect(FlowCallback(activity, 1))
}
