package app.device2

import kotlinx.coroutines.flow.first

/**
 * Central lock-screen bootstrap.
 */
private suspend fun UsbDeviceViewModel.bootSequence() {

    // Mark the ViewModel as not initialized
    initialized = false

    // 1) Clear the pending request
    requestEvents.emit(null)

    // 2) If there’s already a pending card, bail out immediately
    if (pendingCard != null) return

    // 3) Reset any stale USB state
    if (authStateFlow.first() != UsbAuthStage.NONE && authStateFlow.first() != UsbAuthStage.INIT_BOOT) authStateFlow.emit(UsbAuthStage.NONE)

    when (bootEvents.first()) {

        LockScreenState.HOME -> {
            // Already on the HOME screen, nothing more to do
            return
        }

        else -> {

            // An INIT_BOOT lock state returns here, so this function leaves it unchanged.
            if (bootEvents.first() == LockScreenState.INIT_BOOT) return

            when (bootEvents.first()) {

                // Only HOME, INIT_BOOT and WAIT_OS_READY are kept; any other state becomes HOME.
                LockScreenState.WAIT_OS_READY -> {
                    // Already waiting on the OS—leave as is
                }

                else -> {
                    // Otherwise: go back to HOME
                    bootEvents.emit(LockScreenState.HOME)
                }

            }

        }

    }

}
