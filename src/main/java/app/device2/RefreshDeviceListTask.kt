package app.device2

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface

/** Log the current USB interfaces and notify the UI of a new device. */
internal suspend fun RefreshDeviceListTask(manager: UsbDeviceViewModel) {
    // This throws if there is no current device or it has no USB device.
    val device: UsbDevice = manager.currentDevice!!.session.usbDevice!!
    for (index in 0 until device.interfaceCount) {
        val usbInterface: UsbInterface = device.getInterface(index)
        UsbDeviceViewModel.log.i(usbInterface.toString())
    }
    UsbDeviceViewModel.log.debug("refreshDeviceList: new device")
    manager.authStateFlow.emit(AuthState.NONE)
    // Clearing initialized lets the next refresh publish found-device state for INIT or BIND.
    manager.initialized = false
    manager.responseEvents.emit(true)
}
