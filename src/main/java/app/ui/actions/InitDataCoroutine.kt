/*
 * Picks the device a device-info screen shows, then starts its background work and fills in
 * management details. It takes the first emitted sessions list and chooses the device by the "sn"
 * extra or else by a stored index, logging and stopping when none is found. After the views
 * update, it launches coroutines for the stop, start and refresh handlers and for three flows
 * feeding text updaters. For a persistent device with a float button session, it then queries the
 * "management" service and stores only values that are non-empty and not "unknown".
 */
package app.ui.actions

import app.telemetry.TelemetryLogger as DebugArtifacts
import app.elvilio.IManagementService
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class InitDataCoroutine(private val activity: DeviceInfoActivity) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // first() suspends until one emission arrives and uses only that snapshot, so later
            // session updates are not seen here.
            val refreshedDevices = activity.getAppComponent().sessionsFlow.first()
            val sn = activity.getIntent().getStringExtra("sn")
            activity.device =
                if (sn != null) {
                    activity.getAppComponent()
                        .selectDevicesOfType(sn, activity.getIntent().getStringExtra("device_card_key"))
                } else {
                    // getOrNull gives null for an out-of-range index, such as index 5 in a list of
                    // 3, which leads to the log-and-return below.
                    refreshedDevices.getOrNull(activity.getAppComponent().deviceIndex)
                }
            if (activity.device == null) {
                DebugArtifacts.logError(
                    DeviceInfoActivity.LOG,
                    "Device config not found at index " + activity.getAppComponent().deviceIndex,
                    null,
                    6
                )
                return
            }

            activity.updateViews()

            // Each launch is a separate child of scope, so run goes on without waiting for it.
            scope.launch {
                DeviceInfoStopper(activity).run()
            }
            scope.launch {
                DeviceInfoStarter(activity).run()
            }
            scope.launch {
                DeviceInfoRefresher(activity).run()
            }
            scope.launch {
                // If the device or its flow is null, the ?. chain makes this coroutine finish at
                // once without collecting.
                activity.device?.osVersionFlow?.collect(DeviceInfoTextUpdater(activity, 3))
            }
            scope.launch {
                activity.device?.ramFlow?.collect(DeviceInfoTextUpdater(activity, 4))
            }
            scope.launch {
                activity.device?.sharedFolderRootFlow
                    ?.collect(DeviceInfoTextUpdater(activity, 5))
            }

            val session = activity.getAppComponent().floatButton
            val dev2 = activity.device
            // The management queries run only when all three conditions pass, and otherwise run
            // ends after the launches.
            if (session == null || dev2 == null || !activity.getAppComponent()
                    .isPersistent(dev2)
            ) {
                return
            }

            // First query: only the serial number, skipped when no service manager is available
            val connection = session.session.connection
            val serviceManager = if (connection != null) connection.getSession() else null
            val androidSn = if (serviceManager != null) {
                (serviceManager.getService("management") as IManagementService).getManagementState()
            } else {
                null
            }
            if (androidSn != null && !androidSn.isEmpty() && androidSn != "unknown") {
                activity.device?.setAndroidSn(androidSn)
            }

            // Second query: both values must be known before either is stored
            val managementConnection = session.session.connection ?: return
            val managementManager = managementConnection.getSession() ?: return
            val management = managementManager.getService("management") as IManagementService
            val name = management.getManagementName()
            val version = management.getManagementVersion()
            if (name.isEmpty() || name == "unknown" || version.isEmpty() || version == "unknown") {
                return
            }
            activity.device?.setManagementName(name)
            activity.device?.setManagementVersion(version)
        } catch (e: Exception) {
            DebugArtifacts.logError(DeviceInfoActivity.LOG, "Error in initData: ", e, 4)
        }
    }
}
