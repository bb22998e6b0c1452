package app.ui.actions

import app.device2.DeviceConfig
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.elvilio.ManagementServiceProxy
import app.elvilio.ServiceManagerProxy
import app.hardware.usb.ElviLioSession
import app.hardware.usb.UsbSession
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity
import kotlinx.coroutines.flow.FlowCollector
import manage.IManagementService

/*
 * The forms in which the device info screen's steps (InitDataCoroutine and the collectors it
 * starts) reach the screen, the device model, the device's session and its management service.
 */

/** The app's device model. */
fun DeviceInfoActivity.getAppComponent(): UsbDeviceViewModel = DeviceInfoActivity.getAppComponent(this)

/** The card of [sn]: the one with [cardKey] when given, otherwise the one the model picks for the serial. */
fun UsbDeviceViewModel.selectDevicesOfType(sn: String, cardKey: String?): DeviceConfig? = findCard(sn, cardKey)

/** The index of the selected card. */
val UsbDeviceViewModel.deviceIndex: Int
    get() = selectedIndex

/** The device session currently open (the one the floating button controls); null when none is. */
val UsbDeviceViewModel.floatButton: UsbDeviceSession?
    get() = currentDevice

fun UsbDeviceViewModel.isPersistent(config: DeviceConfig): Boolean = config.isPersistent

/** The booted device's ELVILIO session; null until the device runs its OS. */
val UsbSession.connection: ElviLioSession?
    get() = osSession

/** The device's vbinder service manager. */
suspend fun ElviLioSession.getSession(): ServiceManagerProxy = getServiceManager()

/** The device's Android serial number (management call 1). */
suspend fun IManagementService.getManagementState(): String = (this as ManagementServiceProxy).getManagementState()

/** The management name the device reports (management call 3, its info). */
suspend fun IManagementService.getManagementName(): String = (this as ManagementServiceProxy).getManagementInfo()

/** The management version the device reports (management call 7). */
suspend fun IManagementService.getManagementVersion(): String = (this as ManagementServiceProxy).queryVersionString()

/**
 * Redraws the device info screen from the device's current values when one of them changes: kind 0
 * the model name, 1 the SKU, 2 the Android serial, 3 the OS version, 4 the RAM, 5 the shared-folder
 * root (4 and 5 share one field).
 */
class DeviceInfoTextUpdater(private val activity: DeviceInfoActivity, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        activity.updateViews()
    }
}

/** Follows the model name of the shown device (deviceInfoStopper). */
class DeviceInfoStopper(private val activity: DeviceInfoActivity) {
    suspend fun run() = deviceInfoStopper(activity)
}

/** Follows the SKU of the shown device (deviceInfoStarter). */
class DeviceInfoStarter(private val activity: DeviceInfoActivity) {
    suspend fun run() = deviceInfoStarter(activity)
}

/** Follows the Android serial of the shown device (deviceInfoRefresher). */
class DeviceInfoRefresher(private val activity: DeviceInfoActivity) {
    suspend fun run() = deviceInfoRefresher(activity)
}

/** The device's vbinder service manager, through which the floating window's power commands go. */
suspend fun ElviLioSession.sendControl(): ServiceManagerProxy = getServiceManager()

/** Sends the navigation [command] to the device: its ordinal as command 29, on the IO dispatcher (SendOrdinalCoroutine). */
suspend fun ElviLioSession.sendCommand(command: app.elvilio.CommandValue) {
    kotlinx.coroutines.coroutineScope(app.elvilio.SendOrdinalCoroutine(this, command, 1))
}
