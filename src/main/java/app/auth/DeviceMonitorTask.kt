/*
 * Refreshes the activity's device list forever, reading the view model afresh on each pass; it
 * stops only when its coroutine is cancelled, which delay observes.
 */
package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.delay

internal class DeviceMonitorTask internal constructor(
    val binding: ClientAppMainActivity
)
{
    suspend operator fun invoke()
    {
        ClientAppMainActivity.logger.e("startDeviceMonitoring")
        // Poll the device list once per second
        while (true) {
            val viewModel = binding.viewModel
            viewModel.updateDevices(binding)

            delay(1000L)
        }
    }
}
