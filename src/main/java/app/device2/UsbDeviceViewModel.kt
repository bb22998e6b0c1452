package app.device2

/** The app-wide device holder under the name most activities and fragments use; it is [RootViewModel]. */
typealias UsbDeviceViewModel = RootViewModel
