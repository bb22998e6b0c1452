package app.ui.actions

import androidx.datastore.preferences.core.Preferences
import app.device2.DeviceConfig

/*
 * The card store's keys under the names the settings mapper reads them by.
 */

val DeviceConfig.Companion.mute: Preferences.Key<Boolean> get() = DeviceConfig.MUTE

val DeviceConfig.Companion.sku: Preferences.Key<String> get() = DeviceConfig.SKU

val DeviceConfig.Companion.shareFolderAvailable: Preferences.Key<Boolean> get() = DeviceConfig.SHARE_FOLDER

val DeviceConfig.Companion.floatingWindowShowMute: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_MUTE

val DeviceConfig.Companion.floatingWindowShowShutdown: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_SHUTDOWN

val DeviceConfig.Companion.floatingWindowShowReboot: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_REBOOT

val DeviceConfig.Companion.floatingWindowShowSharefolder: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_SHAREFOLDER

val DeviceConfig.Companion.floatingWindowShowBack: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_BACK

val DeviceConfig.Companion.floatingWindowShowScreenshot: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_SCREENSHOT

val DeviceConfig.Companion.floatingWindowShowNav: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_NAV

val DeviceConfig.Companion.floatingWindowShowPower: Preferences.Key<Boolean>
    get() = DeviceConfig.FLOATING_WINDOW_SHOW_POWER
