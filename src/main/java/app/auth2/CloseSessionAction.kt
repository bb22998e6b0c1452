/*
 * Removes the device with the context's serial from the shared view model, then marks the view
 * model uninitialized.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope

class CloseSessionAction(private val device: DeleteOperationContext) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val viewModel = device.sharedViewModel
    val sn = device.sn
    viewModel.removeDevice(sn)
    viewModel.initialized = false
  }
}
