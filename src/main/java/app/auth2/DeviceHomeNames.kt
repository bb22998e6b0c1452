package app.auth2

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.core.Preferences
import app.device2.DeviceConfig
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

// The names the device home page's coroutines and click handlers give the page (DeviceFragment, that is
// DeviceHomeFragment), its view model and its card.

/** The view model, under the name the page's collectors use. */
val DeviceHomeFragment.deviceViewModel: UsbDeviceViewModel?
    get() = viewModel

/** The shared view model; null while the page is detached. */
fun ViewModelFragment.getViewModel(): UsbDeviceViewModel? = viewModel

/** The serial whose memory-only card is being selected; its page hides itself once that card is gone. */
val UsbDeviceViewModel.osVersion: String?
    get() = selectedSerial

/** The selector of attached devices is worth showing only when more than one device is attached. */
val UsbDeviceViewModel.showSelector: Boolean
    get() = devices.size > 1

/** The device's auth steps (the stages the activity acts on), which the page follows. */
val UsbDeviceViewModel.actionFlow: MutableSharedFlow<*>
    get() = authStateFlow

/** The devices the activity is asked to show next, which the page follows. */
val UsbDeviceViewModel.sessionRequests: MutableSharedFlow<UsbDeviceSession?>
    get() = requestEvents

/** The lock-screen states of the booted device, as the page reads them. */
fun UsbDeviceViewModel.getBootEvents(): Flow<*> = bootEvents

/** A device in u-disk mode that is neither halted nor gone can be switched to its OS. */
fun UsbDeviceSession.isSwitchable(): Boolean = isUsbAvailable() && !hasHaltInterface()

/** Reads [text] out for accessibility services, as a spoken tip on the page. */
fun DeviceHomeFragment.speak(text: String) {
    view?.announceForAccessibility(text)
}

/** Before a group's popup opens, a popup still shown from an earlier tap is closed. */
fun DeviceHomeFragment.prepareItems() {
    popupWindow?.dismiss()
    popupWindow = null
}

/** Index of the control group whose label is the string [resId], or null when the grid has none. */
fun DeviceHomeFragment.findItemByResId(resId: Int): Int? {
    val title = getString(resId)
    val adapter = binding.bannerContainer.adapter as? app.devices.ui.DeviceListAdapter ?: return null
    val index = adapter.currentList.indexOfFirst { it.label == title }
    return if (index >= 0) index else null
}

/** One switch of the page's controls as the page shows it: its title and whether it is on. */
class MenuSwitchState(val titleResId: Int, val enabled: Boolean, val colorResId: Int)

private fun DeviceHomeFragment.redrawItem(index: Int) {
    if (!isAdded) return
    binding.bannerContainer.adapter?.notifyItemChanged(index)
}

/** The microphone switch changed: its tile is drawn again. */
fun DeviceHomeFragment.modifyMenuMicrophone(index: Int, @Suppress("UNUSED_PARAMETER") enabled: Boolean) = redrawItem(index)

/** The clipboard switch changed: its tile is drawn again. */
fun DeviceHomeFragment.modifyMenuClipboard(index: Int, @Suppress("UNUSED_PARAMETER") enabled: Boolean) = redrawItem(index)

/** The camera switch changed: its tile is drawn again. */
fun DeviceHomeFragment.modifyMenuCamera(index: Int, @Suppress("UNUSED_PARAMETER") enabled: Boolean) = redrawItem(index)

/** The floating button (the device's hardware keys on screen) changed: its tile is drawn again in [colorResId]. */
fun DeviceHomeFragment.modifyMenuHardwareKey(index: Int, state: MenuSwitchState, colorResId: Int) {
    if (!isAdded) return
    binding.bannerContainer.findViewHolderForAdapterPosition(index)?.itemView?.findViewById<android.widget.TextView>(R.id.tv_item_title)
        ?.setTextColor(requireContext().getColor(colorResId))
    if (!state.enabled) redrawItem(index)
}

/** The floating button setting of the card as a switch state, titled as the settings list names it. */
val DeviceConfig.deviceStateFlow: Flow<MenuSwitchState>
    get() = kotlinx.coroutines.flow.flow {
        floatButtonFlow.collect { on ->
            emit(MenuSwitchState(R.string.menu_floatButton, on, if (on) R.color.white else R.color.text_inactive))
        }
    }

/** The card's stored settings, keyed by name. */
val Preferences.config: Map<String, Any?>
    get() = asMap().mapKeys { it.key.name }

/** A server address stored in the card's settings for the device's debug hook: it is logged for the page. */
fun DeviceHomeFragment.xposedCoroutine(serverIp: String) {
    createLogger().logEvent("device debug server: $serverIp")
}

/**
 * While the page is started: the card's model name, Android serial, SKU and mute state and the booted device's
 * lock-screen states are followed, each change redrawing the page.
 */
suspend fun DeviceHomeFragment.worker() = coroutineScope {
    launch { FetchDeviceConfigE(this@worker) }
    launch { FetchDeviceConfigH(this@worker) }
    launch { FetchDeviceConfigJ(this@worker) }
    launch { FetchDeviceConfigZ(this@worker) }
    launch { flowCollectCoroutine(this@worker) }
}

// The Wi-Fi scan the device asks the phone for (CollectStateCoroutine).

/** A scan is running: the page shows it is loading. */
fun DeviceHomeFragment.onScanning() {
    isLoading = true
}

/** The scan results arrived. */
fun DeviceHomeFragment.onScanned() {
    updateUI()
}

/** Wi-Fi scans need location services on. */
fun DeviceHomeFragment.isServiceEnabled(): Boolean {
    val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return manager.isLocationEnabled
}

/** Starts a Wi-Fi scan; its results reach the view model through the scan receiver. */
@Suppress("DEPRECATION")
fun DeviceHomeFragment.startServiceIfNeeded() {
    val wifi = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifi.startScan()
}

/** Location services are off: the user is asked to turn them on. */
fun DeviceHomeFragment.showPermissionHint() {
    Toast.makeText(requireContext(), R.string.permission_location_message, Toast.LENGTH_LONG).show()
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
