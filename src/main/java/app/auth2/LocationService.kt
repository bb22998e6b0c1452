package app.auth2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The device home page's collector of its card's and view model's flows; [kind] names the flow:
 * 1 model name, 2 Android serial, 3 SKU (each redraws the page), 4 mute state (the status card follows it),
 * 11 auth steps and 12 lock-screen states of the device (each redraws the page). The form with a scope
 * (the started page's) follows the devices the activity is asked to show and redraws the page as well.
 */
class LocationService(
    private val fragment: DeviceHomeFragment,
    private val kind: Int,
    @Suppress("unused") private val scope: CoroutineScope? = null,
) : FlowCollector<Any?> {

    constructor(fragment: DeviceHomeFragment, scope: CoroutineScope) : this(fragment, SESSION_REQUESTS, scope)

    override suspend fun emit(value: Any?) {
        // The page may already be gone when a value arrives; nothing is drawn then.
        if (!fragment.isAdded) return
        when (kind) {
            4 -> fragment.applyTheme(value as Boolean)
            else -> fragment.updateUI()
        }
    }

    companion object {
        const val SESSION_REQUESTS = 13
    }
}
