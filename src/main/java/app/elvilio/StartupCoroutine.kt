package app.elvilio

import android.content.Context
import app.device2.UsbDeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

/**
 * With [kind] 0 runs [AuthFlowLambda] on the main dispatcher; otherwise collects the
 * combined audio device and feedback form state.
 */
class StartupCoroutine(
    private val manager: StoreManager,
    private val context: Context,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 runs the auth flow on the main dispatcher and returns when it ends. Any other
        // kind suspends here for as long as the combined flow keeps emitting.
        if (kind == 0) {
            withContext(
                Dispatchers.Main,
                AuthFlowLambda(manager, context, null, 1)
            )
        } else {
            // This cast throws ClassCastException if the configured view model is not a
            // UsbDeviceViewModel.
            val storeDevice = (manager.config.viewModel as UsbDeviceViewModel).getCurrentCard()

            // Falls back to a flow holding null when the device, its monitor or its flow is missing
            val audioFlow = storeDevice?.audioDeviceMonitor?.connectedDevices
                ?: MutableStateFlow(null)

            // Combine emits only after both sources have produced a value, and then on every
            // change of either source.
            combine(
                audioFlow,
                manager.config.feedbackFormStateFlow(),
                AudioRouteFilter(3, null)
            ).collect(MultiFunctionAction(manager, 2, context))
        }
    }
}
