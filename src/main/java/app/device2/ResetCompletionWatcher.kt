package app.device2

import Flags.AuthPhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The restore's wait for the device after its factory reset (started by RestoreEnterKeyCoroutine2 with the
 * progress at WAITING_DEVICE): once a device with [deviceSerial] is attached again in its new, unbound phase,
 * the reset of [serialNumber] is COMPLETED (the loading page then shows the result). Ends without a change when
 * another progress replaced [progress].
 */
class ResetCompletionWatcher(
    private val viewModel: UsbDeviceViewModel,
    private val progress: FactoryResetProgress,
    private val serialNumber: String,
    private val deviceSerial: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (viewModel.factoryResetFlow.value == progress) {
            val device = viewModel.devices.toList().firstOrNull { runCatching { it.session.usbDevice.serialNumber }.getOrNull() == deviceSerial }
            if (device != null && runCatching { device.repository.refreshDeviceState() }.getOrNull() == AuthPhase.NEW) {
                viewModel.connectionState.value = FactoryResetProgress(serialNumber, FactoryResetStage.COMPLETED)
                return
            }
            delay(1000L)
        }
    }
}
