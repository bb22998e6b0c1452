package app.device2

/** One attached device as the activity's flows and the PIN setup see it: the UsbDeviceSession. */
typealias DeviceSession = UsbDeviceSession
