/*
 * Waits for a usable device on behalf of WaitForElviLioFragment and hands it to
 * WaitForElviLioFragment.onElviLioReady. If the current device is vendor-supported, it is opened
 * at once, and permission is asked for first if it is missing. Otherwise the code may ask a
 * USB-available device to boot, then rereads viewModel.devices once a second until the first entry
 * qualifies. Every failure clears the view model's pendingCard and posts an ElviLioUiAction to the
 * UI thread, with a kind code that tells which path failed.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import app.device2.OpenDeviceCoroutine
import app.device2.UsbDeviceSession
import app.telemetry.logError
import app.elvilio.ElviLioException
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * updateDevices runs first, so currentDevice and devices are read after it. In the polling branch,
 * delay is the only suspension point, so cancelling the calling coroutine ends the wait there.
 */
internal suspend fun step2(target: WaitForElviLioFragment)  {
   target.viewModel?.updateDevices(target.requireContext())
   logError(target.logTag(), "onViewCreated: repeatOnLifecycle", null)
   val session: UsbDeviceSession? = target.viewModel?.currentDevice
   if (session != null && session.isVendorSupported()) {
      logError(target.logTag(), "isElviLioDevice  " + session.isVendorSupported(), null)
      try {
         if (!session.hasPermission(target.requireContext())) {
            logError(target.logTag(), "requestPermission: refuse ", null)
            // A false result stops the flow with kind 3, and the device is not opened.
            val isSuc = session.requestPermission(target.requireContext())
            if (!isSuc) {
               logError(target.logTag(), "requestPermission: refuse ", null)
               target.viewModel?.pendingCard = null
               target.activity?.runOnUiThread(ElviLioUiAction(target, 3))
               return
            }
         }
         WaitForElviLioFragment.onElviLioReady(target, session)
      } catch (e: ElviLioException) {
         target.viewModel?.pendingCard = null
         target.activity?.runOnUiThread(ElviLioUiAction(target, 4))
      } catch (e: Exception) {
         target.viewModel?.pendingCard = null
         // Only this generic-exception path releases the underlying session before reporting kind
         // 5. The ElviLioException path above reports kind 4 without releasing it.
         session.session.release()
         logError(target.logTag(), "first start os session failed", e)
         target.activity?.runOnUiThread(ElviLioUiAction(target, 5))
      }
   } else {
      // a device still in U-disk mode may be asked to boot into the OS
      val device = target.viewModel?.currentDevice?.takeIf { it.isUsbAvailable() }
         ?: target.viewModel?.devices?.firstOrNull { it.isUsbAvailable() }
      // The current device is preferred if it is USB-available, else the first USB-available
      // device in the list. The flow goes on to poll whether or not a boot was requested.
      if (device != null && WaitForElviLioFragment.maybeBootFromInit(target, device)) {
         logError(target.logTag(), "bootFromInit requested from loading page", null)
      }
      var targetDevice: UsbDeviceSession? = null
      // Each round looks only at the first listed device. The loop breaks only when that device is
      // vendor-supported and already has permission; permission is never requested here.
      while (true) {
         val devices = target.viewModel?.devices
         val candidate = devices?.firstOrNull()
         if (candidate != null) {
            if (candidate.isVendorSupported()) {
               logError(target.logTag(), "isElviLioDevice true", null)
               if (candidate.hasPermission(target.requireContext())) {
                  val viewModel = target.viewModel
                  if (viewModel != null) {
                     viewModel.currentDevice = candidate
                     // selectedSerial is reset to null whenever this loop adopts a candidate as
                     // the current device.
                     viewModel.selectedSerial = null
                     // Opening runs in viewModelScope, apart from this coroutine, so
                     // onElviLioReady below is called without waiting for OpenDeviceCoroutine.
                     viewModel.viewModelScope.launch { OpenDeviceCoroutine(candidate, viewModel) }
                  }
                  targetDevice = candidate
                  break
               }
            } else if (candidate.isUsbAvailable()) {
               logError(target.logTag(), "waitForElviLio: still in udisk mode", null)
            } else {
               logError(target.logTag(), "onViewCreated:未知状态 ", null)
            }
         }
         delay(1000)
      }
      // The loop exits only by break, which sets targetDevice, so this check only narrows the
      // type.
      if (targetDevice != null) {
         try {
            WaitForElviLioFragment.onElviLioReady(target, targetDevice)
         } catch (e: ElviLioException) {
            target.viewModel?.pendingCard = null
            target.activity?.runOnUiThread(ElviLioUiAction(target, 6))
         } catch (e: Exception) {
            target.viewModel?.pendingCard = null
            logError(target.logTag(), "start os session failed", e)
            target.activity?.runOnUiThread(ElviLioUiAction(target, 7))
         }
      }
   }
}
