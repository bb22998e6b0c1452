/*
 * Emits LockScreenState.HOME on the view model's bootEvents flow.
 */
package app.auth2

import app.device2.LockScreenState
import app.device2.UsbDeviceViewModel

suspend fun NavigateHome(viewModel: UsbDeviceViewModel) {
    viewModel.bootEvents.emit(LockScreenState.HOME)
}
