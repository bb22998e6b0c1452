/*
 * Passes each audio device event to a DispatchCallback built with 2 and the window. run suspends
 * for as long as that collection lasts.
 */
package app.ui.actions

import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.CoroutineScope

class FloatingWindowDispatchTask(
    private val viewModel: DeviceConfig,
    private val window: FloatingWindow,
) : suspend (CoroutineScope) -> Unit {

    constructor(viewModel: DeviceConfig, window: FloatingWindow, completion: kotlin.coroutines.Continuation<*>?) : this(viewModel, window)

    /**
     * The scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.audioDeviceMonitor.deviceEvents
            .collect(DispatchCallback(2, window))
    }
}
