/*
 * Makes sure the device state has an open udisk session, then fetches the "power" service from its
 * service manager and calls getPowerInfo on it. Any failure is logged and swallowed, including a
 * session that cannot be activated.
 */
package app.auth2

import android.util.Log
import app.device2.UsbDeviceSession
import app.elvilio.PowerServiceProxy
import com.fennetix.elvilio.client.app.ui.fragment.DeleteLoadingFragment
import kotlinx.coroutines.CoroutineScope

class ShutdownDeviceAction(
  private val state: UsbDeviceSession,
  private val device: DeleteOperationContext,
  private val fragment: DeleteLoadingFragment,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      val session = state.session
      // Open a session first if none is attached yet.
      if (session.udiskSession == null && !device.sharedViewModel.checkSessionActive(device.appContext, state)) {
        throw IllegalStateException("ELVILIO session is unavailable")
      }
      // Returns without logging when the session is still null even after checkSessionActive
      // reported success.
      val manager = session.udiskSession?.getServiceManager() ?: return
      val power = manager.getService("power") as PowerServiceProxy
      power.getPowerInfo()
    } catch (t: Exception) {
      Log.e(fragment.logTag, "Failed to send shutdown command", t)
    }
  }
}
