/*
 * Runs a standalone PIN setup on one device session. It starts binding, then polls the session's
 * setup state once a second and shows a matching prompt on the activity. It stops when setup
 * succeeds, when the state is not ready, on an error, or when the session is no longer the current
 * device. Two local flags record whether setup started and whether success was seen, so the
 * finally block can cancel any setup left unfinished.
 */
package app.auth

import android.util.Log
import android.widget.Toast
import app.device2.AuthState
import app.device2.DeviceSession
import app.device2.authFlow
import app.setup.PinSetupState
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class StandalonePinSetupCoroutine(
    private val pinController: DeviceSession,
    private val activity: ClientAppMainActivity,
) {
    suspend fun run(scope: CoroutineScope) {
        val logger = ClientAppMainActivity.logger
        var started = false
        var sawCompletion = false
        var lastState: PinSetupState? = null
        try {
            pinController.authFlow.requestBinding()
            // Set only after requestBinding returns, so a failure in that call takes the emit-NONE
            // path and finally sends no cancel.
            started = true
            logger.logMessage("Standalone PIN setup requested")
            Log.i("ClientAppMainActivity", "Standalone PIN setup requested")

            // Poll the setup state once a second while this device is still the current one.
            while (scope.isActive && activity.viewModel.currentDevice === pinController) {
                delay(1_000L)
                val state = try {
                    // The state is read through requestUnbinding; a failed read is logged and the
                    // loop retries after the next one-second delay instead of ending setup.
                    pinController.authFlow.requestUnbinding()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops instead of counting as a
                    // failed poll.
                    throw e
                } catch (e: Exception) {
                    logger.logWarning("Query standalone PIN setup state failed", e)
                    Log.w("ClientAppMainActivity", "Query standalone PIN setup state failed", e)
                    continue
                }
                // Logs only on change, so a state that repeats across ten polls gives one log
                // line.
                if (state != lastState) {
                    logger.logMessage("Standalone PIN setup state: $state")
                    Log.i("ClientAppMainActivity", "Standalone PIN setup state: $state")
                    lastState = state
                }

                when (state) {
                    PinSetupState.STATE_NOT_READY -> {
                        Toast.makeText(
                            activity,
                            2131952167,
                            Toast.LENGTH_SHORT,
                        ).show()
                        activity.popupWindow?.let(activity::dismissPopup)
                        return
                    }

                    // While a state holds, its prompt is shown again on every poll.
                    PinSetupState.STATE_ENTER_NEW_PIN -> activity.showAuthError(
                        PinPrompt.INPUT_PIN,
                    )

                    PinSetupState.STATE_REENTER_NEW_PIN -> activity.showAuthError(
                        PinPrompt.REENTER_PIN,
                    )

                    PinSetupState.STATE_PIN_MISMATCH -> activity.showAuthError(
                        PinPrompt.PIN_MISMATCH,
                    )

                    PinSetupState.STATE_SUCCESS -> {
                        // Set before the view-model calls, so even if completePinSetup throws,
                        // finally sends no cancel.
                        sawCompletion = true
                        activity.viewModel.completePinSetup(pinController)
                        activity.viewModel.initialized = true
                        activity.showAuthError(PinPrompt.COMPLETED)
                        return
                    }

                    // An unrecognized state is only logged, and polling goes on.
                    PinSetupState.UNRECOGNIZED -> {
                        logger.logWarning("Unknown standalone PIN setup state")
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logWarning("Start standalone PIN setup failed", e)
            Log.e("ClientAppMainActivity", "Start standalone PIN setup failed", e)
            if (started) {
                Toast.makeText(
                    activity,
                    2131952166,
                    Toast.LENGTH_SHORT,
                ).show()
                activity.popupWindow?.let(activity::dismissPopup)
            } else {
                activity.viewModel.commandChannel.emit(AuthState.NONE)
            }
        } finally {
            // Cancel a setup that was started but never completed.
            if (started && !sawCompletion) {
                // Also reached after STATE_NOT_READY or when the loop exits because the device
                // changed or the scope ended; NonCancellable lets the cancel call run even after
                // the coroutine was cancelled.
                withContext(NonCancellable) {
                    pinController.authFlow.requestBindingCancel()
                }
            }
        }
    }
}
