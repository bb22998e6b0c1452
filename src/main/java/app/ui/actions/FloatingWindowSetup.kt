/*
 * Collects the window view model's config values into a code-1 UiActionHandler that also receives
 * the caller's scope.
 */
package app.ui.actions

import app.auth.UiActionHandler
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.CoroutineScope

suspend fun floatingWindowSetup(window: FloatingWindow, scope: CoroutineScope): Unit {
    FloatingWindow.viewModelOf(window).configValue.collect(
        UiActionHandler(window, 1, scope)
    )
}
