package app.device2

/**
 * The auth stage the view model emits on authStateFlow: one thing with UsbAuthStage, which the
 * older callers name AuthState.
 */
typealias AuthState = UsbAuthStage
