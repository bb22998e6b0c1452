package app.auth

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Navigates to destination 2131297309 after a short delay,
 * as long as destination 2131296633 is still the current one.
 */
suspend fun NavController.showDelayedMessage() {
    delay(50)
    // Nothing happens if the destination changed during the 50 ms wait.
    if (currentDestination?.id == 2131296633) {
        navigate(2131297309, null, null)
    }
}

/** [showDelayedMessage] as a coroutine block for lifecycleScope.launch. */
class DelayedMessageShower(
    private val navController: NavController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = navController.showDelayedMessage()
}
