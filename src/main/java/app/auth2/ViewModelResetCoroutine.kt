/*
 * Resets the add-device dialog's view model, setting the USB auth stage to NONE first and only
 * then sending the screen back to HOME.
 */
package app.auth2

import app.device2.DeviceStep
import app.device2.UsbAuthStage
import kotlinx.coroutines.CoroutineScope

class ViewModelResetCoroutine(
    private val fragment: AddDeviceDialogFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        val vm = this.fragment.viewModel
        val authStageFlow = vm.authStage
        authStageFlow.emit(UsbAuthStage.NONE)
        val vm2 = this.fragment.viewModel
        val screenFlow = vm2.screen
        screenFlow.emit(DeviceStep.HOME)
    }

}
