/*
 * Runs the auth flow's start check on the IO dispatcher and returns true if it passes. On failure
 * it restarts the flow when the device state is NEW, or otherwise starts a reset to home in the
 * root view model's scope, then returns false.
 */
package app.device2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Verify whether startup should continue and reset state when authorization is not ready.
 */
internal suspend fun SessionStartCheckTask(
    controller: AppViewModel,
    inserted: String?,
): Boolean {
    val authFlow = controller.sessionProvider.getAuthFlow()!!
    val ok = withContext(Dispatchers.IO) {
        authFlow.StartCheck(inserted)
    }
    if (ok) {
        return true
    }
    if (controller.sessionProvider.deviceState == Flags.AuthPhase.NEW) {
        controller.startFlow()
    } else {
        // The reset is launched, not awaited, so false can be returned before the reset finishes.
        controller.rootViewModel.viewModelScope.launch {
            controller.resetToHome()
        }
    }
    return false
}
