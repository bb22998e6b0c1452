package app.device2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reads the USB device's serial number, records it as a pending device, and then runs
 * authentication. The outcome is reported through the root view model's flows.
 */
internal suspend fun AppViewModel.checkSerialNumber(): Boolean {
    val serialNumber = runCatching { sessionProvider.usbDevice.serialNumber }.getOrNull()
    if (bindingSucceeded && serialNumber != null) {
        // Falls back to the serial number, and info to an empty string, when there is no session
        // or the call throws.
        val status = runCatching { sessionProvider.primarySession?.status() }.getOrNull() ?: serialNumber
        val info = runCatching { sessionProvider.primarySession?.info() }.getOrNull() ?: ""
        rootViewModel.pendingCard = PendingStandaloneDevice(serialNumber, status, info)
    }
    // Throws when authFlow() returns null, leaving any pending card set and emitting no stage.
    val authFlow = sessionProvider.authFlow()!!
    val result = withContext(Dispatchers.IO) { authFlow.authenticate() }
    if (result) {
        rootViewModel.viewModelScope.launch {
            // Give the device up to 10 seconds before moving on.
            withTimeoutOrNull(10_000L) { awaitOsReady() }
            // Sent whether awaitOsReady completed or timed out.
            rootViewModel.bootEvents.emit(DeviceStep.WAIT_OS_READY)
            rootViewModel.authStateFlow.emit(UsbAuthStage.DONE)
        }
        return true
    } else {
        // Clears only a card recorded above under the same condition.
        if (bindingSucceeded && serialNumber != null) {
            rootViewModel.clearPendingCard(serialNumber)
        }
        bindingSucceeded = false
        rootViewModel.viewModelScope.launch {
            rootViewModel.bootEvents.emit(DeviceStep.HOME)
            rootViewModel.authStateFlow.emit(UsbAuthStage.USER_AUTH_FAIL)
        }
        return false
    }
}
