package app.device2

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The per-device settings of a card, as the login screens read them. It is built while
 * DeviceConfig is, before the fields declared after it are set, so it reads the config only
 * when asked.
 */
@Suppress("UNUSED_PARAMETER")
class DeviceConfigController(application: Application?, scope: CoroutineScope, private val config: DeviceConfig) {
    /** Whether this device's screens may be captured (the card's "screenshot" setting). */
    val allowScreenshot: StateFlow<Boolean> get() = config.screenshotFlow
}
