package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Emits the root window insets to the view model.
 */
suspend fun ClientAppMainActivity.windowInsetsApplier() {
    try {
        val insetsFlow = viewModel.device.windowInsets
        // Null while the decor view is not attached to a window.
        val insets = window.decorView.rootWindowInsets
        insetsFlow.emit(insets)
    } catch (e: Exception) {
        // Failures are logged and swallowed, so the caller returns normally.
        ClientAppMainActivity.logger.logErrorWithCause("onAttachedToWindow", e)
    }
}
