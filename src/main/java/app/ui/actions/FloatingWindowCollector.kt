/*
 * Combines the power and mute visibility flags from the device config with the window's
 * layout-direction flow. On every combined emission it applies FloatingWindowGridUpdate to the
 * window.
 */
package app.ui.actions

import app.device2.DeviceConfig
import app.transport.ObjectHolder
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class FloatingWindowCollector(
    private val viewModel: DeviceConfig,
    private val window: FloatingWindow,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The continuation argument is ignored.
     */
    constructor(viewModel: DeviceConfig, window: FloatingWindow, completion: kotlin.coroutines.Continuation<*>?) : this(viewModel, window)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val fw = viewModel.deviceInfoFlows
        // The outer combine emits once each source has emitted, then again on any change to a flag
        // or to ltr. collect suspends until cancelled or until the flows complete.
        combine(
            combine(listOf(fw.showPower, fw.showMute)) { it },
            window.ltr
        ) { flagsVal: Array<Boolean>, ltrVal: Boolean ->
            FloatingWindowGridUpdate(window).invoke(flagsVal, ltrVal)
        }.collect()
    }
}
