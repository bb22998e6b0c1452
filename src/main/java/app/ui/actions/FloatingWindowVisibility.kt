/*
 * Shows or hides the floating window's extra label from the device-info visibility flag in the
 * device config. Only the first value of that flow is read and applied, so later changes to the
 * flag are not picked up.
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

/** Launch block applying the card's navigation-row visibility to the window once. */
class FloatingWindowVisibility(
    private val deviceConfig: DeviceConfig,
    private val window: FloatingWindow,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /**
     * The continuation argument is ignored.
     */
    constructor(deviceConfig: DeviceConfig, window: FloatingWindow, completion: kotlin.coroutines.Continuation<*>?) : this(deviceConfig, window)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = floatingWindowVisibility(deviceConfig, window)
}
