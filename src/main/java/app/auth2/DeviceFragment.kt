package app.auth2

/** The device home page under the name its coroutines and click handlers use; it is [DeviceHomeFragment]. */
typealias DeviceFragment = DeviceHomeFragment
