/*
 * Runs one submit of the add-device dialog. It reads the text typed into the password field and
 * acts according to the dialog's current step. Step 0 checks the text as a password and moves to
 * tab 2 on success. Step 1 decodes the text as a key and authenticates it against the device. On
 * success it either runs a factory reset, dispatches a follow-up event, or moves to tab 2, and on
 * failure it shows an error under the field. Whatever happens, the final block re-enables the
 * submit button and clears the fragment's pending job, so callers can submit again.
 */
package app.auth2

import com.fennetix.elvilio.client.app.R

import android.widget.Toast
import app.device2.UsbDeviceSession
import app.auth2.InitAuthResult as AuthResult
import app.security.EncodingUtils
import app.telemetry.TelemetryLogger
import app.ui.binding.FormBinding
import app.ui.binding.SettingsPanelBinding
import app.elvilio.AuthFlowAction
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 /**
  * Suspends on Dispatchers.IO for device work and then resumes in the caller's context, where the
  * views are touched, so it should be launched from the main thread.
  */
 internal suspend fun keyAuthCoroutine(
    binding: SettingsPanelBinding,
    fragment: AddDeviceDialogFragment
) {
     // Declared outside the try, but it is only read back into currentDevice.
     var deviceStateToUpdate: UsbDeviceSession? = null
     try {
         var password = ""
         // If the progress bar binding is not a FormBinding, the cast fails, so the attempt is
         // logged and abandoned. The outer finally still re-enables the button.
         try {
             password = (binding.progressBar as FormBinding).passwordField.text.toString()
         } catch (e: Exception) {
             TelemetryLogger.log(fragment.getLogger(), "edPassword is Exception")
             return
         }
         // A null view model throws here. Nothing catches it in this function, so it propagates
         // after the finally block runs.
         val viewModel = fragment.getViewModel()!!

         deviceStateToUpdate = viewModel.currentDevice
         val currentDevice = deviceStateToUpdate

         // Only steps 0 and 1 do anything. Any other value falls straight through to the finally
         // block.
         when (fragment.currentStep) {
             0 -> { // Password auth
                 // A missing device or repository throws a NullPointerException here rather than
                 // showing a message, unlike step 1.
                 val repository = currentDevice?.repository!!
                 // The start check runs on the IO dispatcher. Its result is cast to Boolean below
                 // and throws if it is anything else.
                 val result = withContext(Dispatchers.IO) {
                     SessionStartCheckTask(repository, password).invoke(this)
                 }
                 if (result as Boolean) {
                     TelemetryLogger.log(
                         fragment.getLogger(),
                         "Password authentication success, go to next step"
                     )
                     (binding.detailLabel as TabLayout).getTabAt(2)?.select()
                 } else {
                     TelemetryLogger.log(fragment.getLogger(), "Password authentication failed")
                     // The error views are touched only while the fragment is still attached,
                     // since the check may finish after it is detached.
                     if (fragment.isAdded) {
                         (fragment.getBinding().progressBar as FormBinding).errorText.setText(fragment.getString(R.string.bhr_device_error_password))
                         (fragment.getBinding().progressBar as FormBinding).passwordField.setBackgroundResource(R.drawable.live_card_error_background)
                     }
                 }
             }
             1 -> { // Key auth
                 val activeDevice = currentDevice
                 // Unlike the other error paths, this one writes to the binding without an isAdded
                 // check.
                 if (activeDevice == null) {
                     TelemetryLogger.log(
                         fragment.getLogger(),
                         "Key authentication failed: current device is unavailable"
                     )
                     (fragment.getBinding().progressBar as FormBinding).errorText.setText(fragment.getString(R.string.bhr_device_key_error_no_usb))
                     (fragment.getBinding().progressBar as FormBinding).passwordField.setBackgroundResource(R.drawable.live_card_error_background)
                     return
                 }
                 // Whether a successful key leads to a factory reset is fixed before the key is
                 // even decoded. It is true only when the session version equals RECOVERY.
                 val isFactoryReset = activeDevice.session.version == Flags.AuthPhase.RECOVERY
                 try {
                     // A null result here means the text could not be decoded as a key. It then
                     // skips initAuth and ends in the key-format error branch below.
                     val keyBytes = EncodingUtils.decodeKey(password)
                     val authResult = keyBytes?.let {
                         activeDevice.repository.initAuth(it)
                     }

                     if (authResult == AuthResult.SUCCESS) {
                         // The success path branches in priority order: factory reset first, then
                         // standalone mode, then a chosen binding mode, then a device capability
                         // query.
                         if (isFactoryReset) {
                             try {
                                 // The session state is disabled before the auth flow runs, and it
                                 // is not re-enabled anywhere in this function.
                                 activeDevice.repository.sessionState.enabled = false
                                 val authFlow = activeDevice.repository.sessionProvider.authFlow()!!
                                 // The flow runs on the IO dispatcher, and its result is cast to
                                 // Boolean.
                                 val ok = withContext(Dispatchers.IO) {
                                     AuthFlowAction(
                                         authFlow,
                                         5
                                     ).invoke(this)
                                 } as Boolean
                                 // When the flow returns false, nothing is shown or logged. Only
                                 // the finally below runs.
                                 if (ok) {
                                     TelemetryLogger.log(fragment.getLogger(), "Factory reset success")
                                     viewModel.removeDevice(activeDevice.serialNumber)
                                     Toast.makeText(
                                         fragment.requireContext(),
                                         fragment.getString(R.string.bhr_device_key_factory_reset_error),
                                         Toast.LENGTH_SHORT
                                     ).show()
                                     fragment.createLogger()
                                 }
                             } finally {
                                 // The host reservation is released whether the reset succeeds,
                                 // fails or throws.
                                 activeDevice.repository.clearHostReservation()
                             }
                         } else if (fragment.isStandaloneMode()) {
                             TelemetryLogger.log(
                                 fragment.getLogger(),
                                 "Key authentication success, start standalone PIN setup"
                             )
                             // The reservation is released before the standalone PIN setup is
                             // dispatched, so that flow starts without it.
                             activeDevice.repository.clearHostReservation()
                             fragment.createLogger()
                             fragment.getDispatcher()
                                 .dispatch(androidx.core.os.bundleOf(Pair("start_standalone_pin_setup", true)))
                         } else if (fragment.isBindingModeSelected()) {
                             TelemetryLogger.log(
                                 fragment.getLogger(),
                                 "Key authentication success after binding mode selected"
                             )
                             (binding.detailLabel as TabLayout).getTabAt(2)?.select()
                         } else {
                             // If the capability query fails, the reservation is released, an
                             // error is shown and the step ends. Cancellation is rethrown so that
                             // it is not reported as a query failure.
                             val authSupport = try {
                                 activeDevice.repository.queryAuthSupport()
                             } catch (e: CancellationException) {
                                 throw e
                             } catch (e: Exception) {
                                 TelemetryLogger.log(
                                     fragment.getLogger(),
                                     "Query incognito mode after key authentication failed",
                                     e
                                 )
                                 activeDevice.repository.clearHostReservation()
                                 if (fragment.isAdded) {
                                     (fragment.getBinding().progressBar as FormBinding).errorText.setText(fragment.getString(R.string.bhr_device_error_query_mode))
                                     (fragment.getBinding().progressBar as FormBinding).passwordField.setBackgroundResource(R.drawable.live_card_error_background)
                                 }
                                 return
                             }
                             // The ordinal of the mapped result picks the next action. Only
                             // ordinals 0, 1 and 2 are handled, and any other value throws.
                             when (
                                 android.support.v4.media.session.b_2.X(authSupport).ordinal
                             ) {
                                 // Mode selection keeps the host reservation, whereas the
                                 // standalone branch below releases it.
                                 0 -> {
                                     TelemetryLogger.log(
                                         fragment.getLogger(),
                                         "Key authentication success, show device mode selection"
                                     )
                                     fragment.createLogger()
                                     fragment.getDispatcher()
                                         .dispatch(androidx.core.os.bundleOf(Pair("show_mode_selection", true)))
                                 }

                                 1 -> {
                                     TelemetryLogger.log(
                                         fragment.getLogger(),
                                         "Key authentication success, start standalone authentication"
                                     )
                                     activeDevice.repository.clearHostReservation()
                                     fragment.createLogger()
                                     fragment.getDispatcher()
                                         .dispatch(
                                             androidx.core.os.bundleOf(
                                                 Pair(
                                                     "start_standalone_authentication",
                                                     true
                                                 )
                                             )
                                         )
                                 }

                                 // This continues the same way as a successful password check, by
                                 // selecting tab 2 with the reservation still held.
                                 2 -> {
                                     TelemetryLogger.log(
                                         fragment.getLogger(),
                                         "Key authentication success, continue legacy flow"
                                     )
                                     (binding.detailLabel as TabLayout).getTabAt(2)?.select()
                                 }

                                 else -> throw NoWhenBranchMatchedException()
                             }
                         }
                     } else {
                         // Each failure result maps to the message shown under the field. The
                         // branches log the result but never the key itself, and the null branch
                         // logs only its length.
                         val messageRes = when (authResult) {
                             null -> {
                                 TelemetryLogger.log(
                                     fragment.getLogger(),
                                     "Key format invalid: len=${password.length}"
                                 )
                                 R.string.bhr_device_key_format_error
                             }

                             AuthResult.WRONG_PIN -> {
                                 TelemetryLogger.log(
                                     fragment.getLogger(),
                                     "Key authentication failed: result=$authResult"
                                 )
                                 R.string.bhr_device_key_error_wrong_key
                             }

                             // Busy and locked devices both show the same no-USB message as a
                             // missing device.
                             AuthResult.DEVICE_BUSY,
                             AuthResult.DEVICE_LOCKED -> {
                                 TelemetryLogger.log(
                                     fragment.getLogger(),
                                     "Key authentication failed: result=$authResult"
                                 )
                                 R.string.bhr_device_key_error_no_usb
                             }

                             AuthResult.GENERAL_FAILURE -> {
                                 TelemetryLogger.log(
                                     fragment.getLogger(),
                                     "Key authentication failed: result=$authResult"
                                 )
                                 R.string.bhr_device_error_auth
                             }

                             // SUCCESS cannot reach this branch, and CANCELLED returns without
                             // showing any message.
                             AuthResult.SUCCESS,
                             AuthResult.CANCELLED -> return
                         }
                         (fragment.getBinding().progressBar as FormBinding).errorText.setText(
                             fragment.getString(
                                 messageRes
                             )
                         )
                         (fragment.getBinding().progressBar as FormBinding).passwordField.setBackgroundResource(R.drawable.live_card_error_background)
                     }
                 } catch (e: CancellationException) {
                     // Coroutine cancellation is rethrown so that the job actually stops and the
                     // generic error below is not shown.
                     throw e
                 } catch (e: Exception) {
                     // Any other exception in the key step, including a failed cast of the reset
                     // result, ends with the generic auth error.
                     TelemetryLogger.log(fragment.getLogger(), "auth fail", e)
                     if (fragment.isAdded) {
                         (fragment.getBinding().progressBar as FormBinding).errorText.setText(
                             fragment.getString(
                                 R.string.bhr_device_error_auth
                             )
                         )
                         (fragment.getBinding().progressBar as FormBinding).passwordField.setBackgroundResource(R.drawable.live_card_error_background)
                     }
                 }
             }
         }
     } finally {
         // The binding reference can be null once the view is gone. In that case the button is
         // skipped, but the pending job is still cleared.
         fragment.getBindingRef()?.let {
             (it.progressBar as FormBinding).submitButton.setEnabled(true)
         }
         // Runs on every exit path, including early returns and exceptions, so a finished or
         // failed attempt never leaves a stale job behind.
         fragment.clearPendingJob()
     }
}
