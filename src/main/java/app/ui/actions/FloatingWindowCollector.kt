/*
 * Rebuilds the floating window's button grid whenever the power and mute flags or the window's
 * direction change. combine waits until both sources have emitted, and the bare collect() only
 * drives the flow until it is cancelled.
 */
package app.ui.actions

import app.device2.DeviceConfig
import app.transport.ObjectHolder
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class FloatingWindowCollector(
    private val viewModel: DeviceConfig,
    private val window: FloatingWindow,
) {
    suspend fun run() {
        val fw = viewModel.floatingWindowConfig
        combine(
            ObjectHolder(13, arrayOf(fw.showPower, fw.showMute)),
            window.ltr
        ) { flagsVal: Array<Boolean>, ltrVal: Boolean ->
            FloatingWindowGridUpdate(window).invoke(flagsVal, ltrVal)
        }.collect()
    }
}
