/*
 * Finds the device to delete, then runs DeleteLoadingTask for it on the IO dispatcher. It is a
 * suspend function object that ignores the scope it receives. If no device can be resolved, it
 * logs and returns without running the task.
 */
package app.auth2

import android.util.Log
import com.fennetix.elvilio.client.app.ui.fragment.DeleteLoadingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteDeviceAction(
  private val fragment: DeleteLoadingFragment,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val device = resolveTargetDevice(fragment)
    if (device == null) {
      Log.e(fragment.logTag, "Failed to resolve target device for deletion")
      return
    }

    try {
      // Any Exception from the task is caught and logged under the fragment's tag, so the caller
      // never sees it.
      withContext(Dispatchers.IO) { DeleteLoadingTask(fragment, device).run() }
    } catch (t: Exception) {
      Log.e(fragment.logTag, "Failed to delete device: ${t.message}", t)
    }
  }

  /**
   * Returns null when the fragment has no view model or no serial is found. A blank intent extra
   * counts as missing, so an empty "extra_device_sn" falls back to the session at selectedIndex.
   */
  private fun resolveTargetDevice(fragment: DeleteLoadingFragment): DeleteOperationContext? {
    val viewModel = fragment.viewModel ?: return null
    // Without a serial in the intent, fall back to the currently selected device.
    val deviceSn = fragment.activity?.intent?.getStringExtra("extra_device_sn")
      ?.takeUnless { it.isBlank() }
      ?: fragment.viewModel?.let { vm ->
        vm.sessionsState.value.getOrNull(vm.selectedIndex)?.serialNumber
      } ?: return null

    return DeleteOperationContext(
      viewModel,
      deviceSn,
      fragment.requireActivity().application,
      fragment.requireContext().applicationContext
    )
  }
}
