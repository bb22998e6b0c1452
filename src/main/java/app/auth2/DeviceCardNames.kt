package app.auth2

import app.device2.DeviceConfig
import kotlinx.coroutines.flow.StateFlow

/** The card's mute state, which the device home's status card and mute toggle follow (the audio controller's mute). */
val DeviceConfig.muteFlow: StateFlow<Boolean>
    get() = audioDeviceMonitor.muteState

/** The card's low-power compatibility mode, as the device home's connection UI reads it for its status-card theme. */
val DeviceConfig.flag: StateFlow<Boolean>
    get() = compatibilityModeFlow

/** The card key ("<sn>_<mode>") that the "device_card_key" argument names. */
fun DeviceConfig.label(): String = cardKey
