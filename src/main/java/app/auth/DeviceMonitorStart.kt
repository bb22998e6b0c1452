package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import unnamed.AppGraph

/**
 * The launcher's device monitoring ([DeviceMonitorTask]): once the agreement is stored (the devices are
 * refreshed only after it, as delayedStartupCheck has it), the device list is polled each second while
 * the launcher is started, so a card notices its device leaving (USB_DEVICE_DETACHED reaches no activity)
 * and coming back.
 */
internal suspend fun ClientAppMainActivity.startDeviceMonitoring() {
    AppGraph.dataStore().data.first { it[AppConstants.agreementKey] != null }
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        withContext(Dispatchers.IO) { DeviceMonitorTask(this@startDeviceMonitoring)() }
    }
}
