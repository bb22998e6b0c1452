package app.devices.ui

import androidx.datastore.preferences.core.booleanPreferencesKey
import app.device2.AudioRouteController
import app.device2.DeviceConfig
import app.device2.PacketQueue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/*
 * The forms in which the device rows read a card's settings: the audio route, the floating-window
 * button toggles (controls, stepA to stepH, in the order the control kinds name them) and the row
 * switches.
 */

/** The card's audio route: the selected output device and the mute state. */
val DeviceConfig.audioRoute: AudioRouteController
    get() = audioDeviceMonitor

/** The muted state of the card's audio route. */
val AudioRouteController.mutedFlow: StateFlow<Boolean>
    get() = muteState

/** Which floating-window buttons the card shows. */
val DeviceConfig.controls: PacketQueue
    get() = deviceInfoFlows

/** FLOAT_BUTTON_SHOW_MUTE. */
val PacketQueue.stepA: Flow<Boolean> get() = showMute

/** FLOAT_BUTTON_SHOW_SHUTDOWN. */
val PacketQueue.stepB: Flow<Boolean> get() = showShutdown

/** FLOAT_BUTTON_SHOW_REBOOT. */
val PacketQueue.stepC: Flow<Boolean> get() = showReboot

/** FLOAT_BUTTON_SHOW_SHAREFOLDER. */
val PacketQueue.stepD: Flow<Boolean> get() = showShareFolder

/** FLOAT_BUTTON_SHOW_BACK. */
val PacketQueue.stepE: Flow<Boolean> get() = showBack

/** FLOAT_BUTTON_SHOW_SCREENSHOT. */
val PacketQueue.stepF: Flow<Boolean> get() = showScreenshot

/** FLOAT_BUTTON_SHOW_NAV. */
val PacketQueue.stepG: Flow<Boolean> get() = showNav

/** FLOAT_BUTTON_SHOW_POWER. */
val PacketQueue.stepH: Flow<Boolean> get() = showPower

/**
 * The flag the CLIPBOARD control row and the vibrate row read: the card's clipboard sharing
 * setting, the one stored flag of the card that the CLIPBOARD kind names.
 */
val DeviceConfig.vibrateFlow: Flow<Boolean>
    get() = clipboardFlow

private val KEEP_POWER = booleanPreferencesKey("keep_power")
private val SOUND_MODE = booleanPreferencesKey("sound_mode")
private val QUIET_MODE = booleanPreferencesKey("quiet_mode")
private val NIGHT_MODE = booleanPreferencesKey("night_mode")

/** The keep-power switch, stored in the card's own store; off while unset. */
val DeviceConfig.enabledFlow: Flow<Boolean>
    get() = dataStore.data.map { it[KEEP_POWER] ?: false }

/** The sound-mode switch, stored in the card's own store; off while unset. */
val DeviceConfig.soundFlow: Flow<Boolean>
    get() = dataStore.data.map { it[SOUND_MODE] ?: false }

/** The quiet-mode switch, stored in the card's own store; off while unset. */
val DeviceConfig.quietFlow: Flow<Boolean>
    get() = dataStore.data.map { it[QUIET_MODE] ?: false }

/** The night-mode switch, stored in the card's own store; off while unset. */
val DeviceConfig.nightFlow: Flow<Boolean>
    get() = dataStore.data.map { it[NIGHT_MODE] ?: false }
