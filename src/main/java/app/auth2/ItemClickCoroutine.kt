package app.auth2

import androidx.appcompat.app.AppCompatActivity
import app.auth.ResultDispatcher
import app.device.SettingItem
import app.device2.DeviceConfig
import app.result.FolderPickerContract
import com.fennetix.elvilio.client.app.R
import kotlinx.coroutines.flow.first
import android.util.Log
import app.device.DeviceConfig as ControlGroup
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Suspend function for item click handling
suspend fun DeviceFragment.handleItemClick(item: SettingItem, enabled: Boolean) {
    // Items are matched by label against localized strings. The first match wins, and a label
    // matching none is ignored.
    when {
        item.label == getString(R.string.panel_shareFolderEnabled) -> {
            // without a stored shared folder the user picks one first
            if (deviceConfig.storage.data.first()[DeviceConfig.SHARED_FOLDER_KEY] == null) {
                // In this branch enabled is not applied. The folder picker's result goes to
                // ResultDispatcher with the sync object instead.
                isLoading = true
                val sync = deviceConfig.audioDeviceSync
                sync._pickSharedFolderRoot = (activity as AppCompatActivity).activityResultRegistry.register(
                    "selectSharedFolder", FolderPickerContract(1), ResultDispatcher(6, sync)
                )
                deviceConfig.audioDeviceSync._pickSharedFolderRoot.launch(null)
            } else deviceConfig.setShareFolderAvailable(enabled)
        }
        item.label == getString(2131951707) -> deviceConfig.setMicrophone(enabled)
        item.label == getString(2131951836) -> deviceConfig.setClipboard(enabled)
        // setMute receives the negation of enabled.
        item.label == getString(R.string.menu_disableVolume) -> deviceConfig.setMute(!enabled)
        item.label == getString(2131951938) -> deviceConfig.setFloatButton(enabled)
        item.label == getString(R.string.str_screenshotEnabled) -> deviceConfig.setScreenshot(enabled)
    }
}

/**
 * The device home page's switch tiles (a control group without sub-items) were switched: the card takes
 * the new state. The screen-capture tile is the card's screenshot setting; the keyboard and screen-lock
 * tiles have no setting of the card behind them, so their switch is only logged.
 */
@Suppress("UNUSED_PARAMETER")
class ItemClickCoroutine(
    private val group: ControlGroup,
    private val fragment: DeviceHomeFragment,
    private val checked: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val card = fragment.deviceConfig
        when (group.label) {
            fragment.getString(R.string.screen_capture) -> card.setScreenshot(checked)
            else -> Log.i("DeviceHomeFragment", "Switch tile changed: " + group.label + " checked=" + checked)
        }
    }
}
