package app.auth

import androidx.navigation.NavController
import app.device2.DeviceStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Navigates to the screen for [deviceStep] after a short delay,
 * as long as destination 2131296633 is still the current one.
 */
suspend fun NavController.showDelayedPrompt(deviceStep: DeviceStep) {
    delay(50)
    // Skips navigating if the destination changed during the wait or none is set.
    if (currentDestination?.id == 2131296633) {
        // Other steps navigate nowhere.
        when (deviceStep) {
            DeviceStep.ENTER_PATTERN -> navigate(2131296320, null, null)
            DeviceStep.ENTER_PIN -> navigate(2131296321, null, null)
            DeviceStep.ENTER_PASSWORD -> navigate(2131296319, null, null)
            else -> Unit
        }
    }
}

/** [showDelayedPrompt] as a coroutine block for lifecycleScope.launch. */
class DelayedPromptShower(
    private val navController: NavController,
    private val deviceStep: DeviceStep,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = navController.showDelayedPrompt(deviceStep)
}
