package app.ui.actions

import app.device2.DeviceStep
import app.device2.UsbAuthStage
import app.device2.UsbDeviceViewModel

/**
 * Publishes the DONE auth stage, then the HOME step.
 */
suspend fun FinishToHomeSequence(session: UsbDeviceViewModel) {
    // Each emit may suspend until collectors accept it, so HOME always follows DONE.
    session.authStateFlow.emit(UsbAuthStage.DONE)
    session.bootEvents.emit(DeviceStep.HOME)
}
