package app.auth2

import android.view.KeyEvent
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import ui.PanelVisibilityTask

/**
 * The device screen's handler of the activity's key events, installed while the screen is started
 * (MainActivityBindingContinuation); kind 3 (the only kind installed) forwards the key to the device
 * (KeyEventDispatcher). The activity asks synchronously whether the key was taken, so the handler waits for
 * the device to take it; false lets the activity handle the key itself.
 */
class MainFragmentHandler(private val fragment: MainFragment, private val kind: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (kind != 3) return false
        return runBlocking { KeyEventDispatcher(fragment, event).invoke(this) }
    }
}

/** While the device screen is started, shows or hides its floating menu button as the card's setting says. */
class FloatingButtonVisibilityCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    /** The launchers' form (MainFragmentLaunchContinuation2): the fragment and an unused completion. */
    constructor(fragment: MainFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = PanelVisibilityTask(fragment).invoke(scope)
}

/**
 * Completion of a device screen job; kind 1, the floating button's visibility job: once the screen stops
 * following the setting, the floating menu's window is closed.
 */
class MainFragmentCompletionHandler(private val fragment: MainFragment, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind != 1) return
        // Completion may be reported off the main thread; the window is closed on it.
        fragment.mainHandler.post {
            if (fragment.isAdded) fragment.floatingButton.hideWindow()
        }
    }
}

/** The low-power compatibility step of the device home page as a launchable block (DeviceActionClickListener). */
class LowPowerModeCoroutine(private val fragment: DeviceHomeFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: DeviceHomeFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = fragment.enableLowPowerMode()
}
