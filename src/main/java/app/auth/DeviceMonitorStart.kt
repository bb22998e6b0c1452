package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import unnamed.AppGraph

/**
 * The launcher's device monitoring ([DeviceMonitorTask]): once the agreement is stored (the devices are
 * refreshed only after it, as delayedStartupCheck has it), the device list is polled each second while
 * the launcher is started on its home page, so a card notices its device leaving (USB_DEVICE_DETACHED reaches no activity)
 * and coming back.
 */
internal suspend fun ClientAppMainActivity.startDeviceMonitoring() {
    AppGraph.dataStore().data.first { it[AppConstants.agreementKey] != null }
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Only on the home page (scanCounter 1): the device page follows its own session, which it closes and opens
        // again as it goes, and which a round of the monitor would take for a device gone.
        viewModel.scanCounterFlow.collectLatest { page ->
            if (page == 1) withContext(Dispatchers.IO) { DeviceMonitorTask(this@startDeviceMonitoring)() }
        }
    }
}
