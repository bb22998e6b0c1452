package app.ui.actions

import app.auth.UiActionHandler
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.CoroutineScope

suspend fun floatingWindowSetup(window: FloatingWindow, scope: CoroutineScope): Unit {
    // collect suspends until the flow completes or the caller is cancelled.
    FloatingWindow.viewModelOf(window).cardKeyFlow.collect(
        UiActionHandler(window, 1, scope)
    )
}

/** Coroutine body FloatingWindow launches on attach: applies the view model's config to the window. */
class FloatingWindowSetup(private val window: FloatingWindow) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        floatingWindowSetup(window, scope)
    }
}
