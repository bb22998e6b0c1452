package app.auth2

import android.media.AudioDeviceInfo
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.device.ControlItem
import app.device.ControlType
import app.device2.DeviceConfig
import kotlin.jvm.internal.Ref

/**
 * A control of a group's popup was switched: [enabled] holds the state the row switched it to (taken when the
 * row reported it) and the card's setting follows. The floating-window button toggles are stored in the card;
 * the earphone and speaker controls route the device's sound to that output; the clipboard control switches
 * clipboard sync. The other controls (the hardware keys, cameras) have no setting and are left as they are.
 */
suspend fun StateDispatchCoroutine(item: ControlItem, fragment: DeviceHomeFragment, enabled: Ref.BooleanRef) {
    val config = fragment.deviceConfig
    val next = enabled.element
    val key: Preferences.Key<Boolean>? = when (item.kind) {
        ControlType.FLOAT_BUTTON_SHOW_SHUTDOWN -> DeviceConfig.FLOATING_WINDOW_SHOW_SHUTDOWN
        ControlType.FLOAT_BUTTON_SHOW_BACK -> DeviceConfig.FLOATING_WINDOW_SHOW_BACK
        ControlType.FLOAT_BUTTON_SHOW_SCREENSHOT -> DeviceConfig.FLOATING_WINDOW_SHOW_SCREENSHOT
        ControlType.FLOAT_BUTTON_SHOW_SHAREFOLDER -> DeviceConfig.FLOATING_WINDOW_SHOW_SHAREFOLDER
        ControlType.FLOAT_BUTTON_SHOW_MUTE -> DeviceConfig.FLOATING_WINDOW_SHOW_MUTE
        ControlType.FLOAT_BUTTON_SHOW_REBOOT -> DeviceConfig.FLOATING_WINDOW_SHOW_REBOOT
        ControlType.FLOAT_BUTTON_SHOW_NAV -> DeviceConfig.FLOATING_WINDOW_SHOW_NAV
        ControlType.FLOAT_BUTTON_SHOW_POWER -> DeviceConfig.FLOATING_WINDOW_SHOW_POWER
        else -> null
    }
    when {
        key != null -> config.dataStore.edit { it[key] = next }
        item.kind == ControlType.EARPHONE -> config.selectDevicesOfType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
        item.kind == ControlType.SPEAKER -> config.selectDevicesOfType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        item.kind == ControlType.CLIPBOARD -> config.setClipboard(next)
        else -> return
    }
    item.enabled = next
}

/** The same step as a launchable block, in the form the Java listeners build it (ErrorHandlerFunction). */
class StateDispatchCoroutine(
    private val item: ControlItem,
    private val fragment: DeviceHomeFragment,
    private val enabled: Ref.BooleanRef,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = StateDispatchCoroutine(item, fragment, enabled)
}
