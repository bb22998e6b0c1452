package app.device2

import android.app.Application

/**
 * Opens [device] as the view model's current device: its session start (detection and authentication)
 * runs as it does for a newly attached device. The result (bound, standalone or not) reaches the screens
 * through the view model's flows.
 */
suspend fun OpenDeviceCoroutine(device: UsbDeviceSession, viewModel: UsbDeviceViewModel) {
    viewModel.startDeviceSession(viewModel.getApplication<Application>(), device)
}
