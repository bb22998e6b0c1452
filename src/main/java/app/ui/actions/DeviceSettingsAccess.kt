package app.ui.actions

import app.device2.DeviceConfig
import app.device2.DeviceConfigController
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/*
 * The forms in which the device settings screen's steps reach the card, its settings and the
 * screen.
 */

/** Whether the card keeps its settings on disk (PERSISTENT) rather than in memory only. */
fun DeviceConfig.isPersistent(): Boolean = isPersistent

/** The card's per-device settings. */
val DeviceConfig.settings: DeviceConfigController
    get() = configController

/** The setting the screen's switch shows inverted: whether the device's screens may be captured. */
val DeviceConfigController.state: StateFlow<Boolean>
    get() = allowScreenshot

/** The key of the card the screen shows. */
var DeviceSettingsActivity.currentCardKey: String?
    get() = cardKey
    set(value) {
        cardKey = value
    }

/** The app's device model. */
val DeviceSettingsActivity.appComponent: UsbDeviceViewModel
    get() = getAppComponentForSelf()

/**
 * The per-serial config flow the screen's steps name DeviceConfigFlow: SettingsFlowAdapter over the
 * model's cards, which emits the card the screen shows (see ClickHandler). Variant 0 drives the
 * settings UI, which reads null as removed; variant 1 feeds the first fetch, which waits for a
 * non-null card.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun DeviceConfigFlow(
    sessions: StateFlow<List<DeviceConfig>>,
    serial: String,
    activity: DeviceSettingsActivity,
    variant: Int,
): Flow<DeviceConfig?> = SettingsFlowAdapter(sessions, serial, activity, variant) as Flow<DeviceConfig?>

/**
 * The step ObserveSettingsUi runs for each config the screen's flow emits: hands it, with the config
 * the screen started from, to the config update handling (DeviceSettingsConfigHandler).
 */
class DeviceSettingsConfigHandler(
    private val sessionConfig: DeviceConfig,
    private val activity: DeviceSettingsActivity,
    private val serialNumber: String,
) : suspend (DeviceConfig?) -> Unit {
    override suspend fun invoke(config: DeviceConfig?) =
        DeviceSettingsConfigHandler(config, sessionConfig, serialNumber, activity)
}
