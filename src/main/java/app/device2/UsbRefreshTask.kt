/*
 * Refreshes the device list and then handles the current device according to its mode: USB mode,
 * vendor-supported OS mode, a halt interface, or anything else. It stops early when there is no
 * current device or no permission. In USB mode, a valid auth phase at most schedules the initial
 * state events. An invalid phase starts a session and reads two flags that set `active` and
 * `expiry`. In OS mode, the session result drives the boot, auth and request events or shows a
 * toast, and the last two branches launch UI actions on the main dispatcher.
 */
package app.device2

import com.fennetix.elvilio.client.app.R

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.elvilio.SerialFileHelper
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refresh the device list and handle the current device according to its mode.
 */
internal suspend fun UsbRefreshTask(manager: UsbDeviceViewModel, context: Context) {
    UsbDeviceViewModel.log.i("refresh: start")
    manager.updateDevices(context)
    val currentDevice = manager.currentDevice
    if (currentDevice == null) {
        UsbDeviceViewModel.log.e("curr device is null ")
        return
    }

    if (!currentDevice.hasPermission(context)) {
        UsbDeviceViewModel.log.i("has no permission, return")
        return
    }

    if (currentDevice.isUsbAvailable()) {
        val deviceState: Flags.AuthPhase = currentDevice.session.deviceState
        UsbDeviceViewModel.log.debug("is usb mode，deviceState=" + deviceState)
        if (deviceState != Flags.AuthPhase.INVALID) {
            // Only the INIT and BIND phases qualify, and only before initialization. The task is
            // launched rather than awaited, so the return below can run before INIT and
            // FOUND_DEVICE are emitted.
            if (!manager.initialized && (deviceState == Flags.AuthPhase.INIT || deviceState == Flags.AuthPhase.BIND)) {
                manager.viewModelScope.launch {
                    InitDeviceStateTask(manager)
                }
            }
            UsbDeviceViewModel.log.i("return, curr deviceState:" + deviceState)
            return
        }

        try {
            currentDevice.startSession(context)
            // A missing session or a failed read counts as inactive
            val activeFlag = currentDevice.session.primarySession?.connection?.let { connection ->
                try {
                    connection.readStringWithRetry(3)[0]
                } catch (e: Exception) {
                    null
                }
            }
            // Only the first character counts, and anything other than '0' means active. For
            // example, "1x" gives true, while "0x" or a null read gives false.
            manager.active = activeFlag != null && activeFlag != '0'
            val expiryFlag = currentDevice.session.primarySession?.connection?.let { connection ->
                try {
                    connection.readStringWithRetry(4)[0]
                } catch (e: Exception) {
                    null
                }
            }
            // Expiry is only ever set here, never cleared, so a '0' flag leaves any earlier value
            // unchanged. Five minutes becomes 300000 ms.
            if (expiryFlag != null && expiryFlag != '0') {
                manager.expiry = 5.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            }
            currentDevice.repository.finishFlow()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            UsbDeviceViewModel.log.e("start udisk session failed", e)
        }
    } else if (currentDevice.isVendorSupported()) {
        UsbDeviceViewModel.log.e("is os mode")
        val deviceId: String = currentDevice.getSerialNumber()
        val sessionResult = manager.startSession(context, currentDevice)
        when (sessionResult) {
            SessionResult.STANDALONE,
            SessionResult.BOUND,
            -> {
                // Clearing expiry means an OS-mode session carries no time limit, even if USB mode
                // set one earlier.
                manager.expiry = null
                manager.bootEvents.emit(DeviceStep.WAIT_OS_READY)
                manager.authStateFlow.emit(AuthState.DONE)
                // The device is saved only when its serial differs from the selected one, so
                // reconnecting the same device does not rewrite it.
                if (manager.selectedSerial != deviceId) {
                    manager.saveDevice(deviceId)
                }
                manager.requestEvents.emit(manager.currentDevice)
            }

            SessionResult.NOT_BOUND -> {
                Toast.makeText(context, context.getString(R.string.authorization_is_invalid), Toast.LENGTH_SHORT).show()
                // The stored value for this serial is cleared only when it currently verifies.
                if (SerialFileHelper.verifySerial(manager.getApplication<Application>(), deviceId)) {
                    SerialFileHelper.clearStoredValue(manager.getApplication<Application>(), deviceId)
                }
            }

            SessionResult.DETECTION_FAILED -> {
                Toast.makeText(context, context.getString(R.string.authorization_file_does_not_exists), Toast.LENGTH_SHORT).show()
            }

            SessionResult.USB_COMMUNICATION_FAILED -> {
                manager.authStateFlow.emit(AuthState.USB_COMMUNICATION_FAILED)
            }
        }
    } else if (currentDevice.hasHaltInterface()) {
        manager.viewModelScope.launch(Dispatchers.Main) {
            ShutdownToastAction(context, null).p(Unit)
        }
    } else {
        manager.viewModelScope.launch(Dispatchers.Main) {
            UnknownStateAction(2, null).p(Unit)
        }
    }
}
