/*
 * Hands every audio device event to a dispatch callback for the window, suspending until the event
 * flow ends or is cancelled.
 */
package app.ui.actions

import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.FloatingWindow

class FloatingWindowDispatchTask(
    private val viewModel: DeviceConfig,
    private val window: FloatingWindow,
) {
    suspend fun run() {
        viewModel.audioDeviceMonitor.deviceEvents
            .collect(DispatchCallback(2, window))
    }
}
