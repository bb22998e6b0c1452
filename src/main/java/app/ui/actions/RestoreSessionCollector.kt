package app.ui.actions

import app.device2.UsbDeviceSession
import com.fennetix.elvilio.client.app.ui.RestoreActivity
import kotlinx.coroutines.flow.combine

/**
 * Combines the session's ready and closed flows with the view model's connection flow and collects the result.
 */
suspend fun RestoreSessionCollector(session: UsbDeviceSession, activity: RestoreActivity, serialNumber: String) {
    val udiskSession = session.session
    val context = activity.rootViewModel
    // Emits only after all three flows have produced a value, then again whenever any of them
    // changes.
    combine(udiskSession.readyFlow, udiskSession.closedFlow, context.factoryResetFlow, SerialLookupBlock(serialNumber)).collect(FlowCallback(activity, 0))
}
