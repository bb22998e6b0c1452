package app.device2

/**
 * The navigation step the view model emits on bootEvents: one thing with LockScreenState, which
 * the older callers name DeviceStep.
 */
typealias DeviceStep = LockScreenState
