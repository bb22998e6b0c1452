/*
 * Reads the device info visibility flag once, then shows the window's extra label if it is true
 * and otherwise removes the label from layout.
 */
package app.ui.actions

import android.view.View
import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.flow.first

suspend fun floatingWindowVisibility(deviceConfig: DeviceConfig, window: FloatingWindow): Unit {
    val isDeviceInfoVisible = deviceConfig.deviceInfoFlows.visibility.first()
    val binding = window.binding
    binding.extraLabel.setVisibility(if (isDeviceInfoVisible) View.VISIBLE else View.GONE)
}
