package app.device2

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface

/** Log the current USB interfaces and notify the UI of a new device. */
internal suspend fun RefreshDeviceListTask(manager: RootViewModel) {
    // This throws if there is no current device or it has no USB device.
    val device: UsbDevice = manager.currentDevice!!.session.usbDevice!!
    for (index in 0 until device.interfaceCount) {
        val usbInterface: UsbInterface = device.getInterface(index)
        RootViewModel.log.i(usbInterface.toString())
    }
    RootViewModel.log.d("refreshDeviceList: new device")
    manager.authStateFlow.emit(AuthState.NONE)
    // Clearing initialized lets the next refresh publish found-device state for INIT or BIND.
    manager.initialized = false
    manager.responseEvents.emit(true)
}
