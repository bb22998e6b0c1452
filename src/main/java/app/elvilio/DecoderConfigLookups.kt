package app.elvilio

import app.device2.UsbDeviceViewModel
import app.transport.ObjectHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import android.media.AudioDeviceInfo
import app.device2.AudioRouteController
import app.device2.DeviceConfig

/** The current card's mute setting, false without a card; the config holder (ObjectHolder kind 23) carries the view model. */
val ObjectHolder.mute: StateFlow<Boolean>
    get() = (value as UsbDeviceViewModel).getCurrentCard()?.audioDeviceMonitor?.muteState ?: MutableStateFlow(false)

/** The feedback form's state the view model keeps. */
fun ObjectHolder.feedbackFormStateFlow(): StateFlow<Any?> = (value as UsbDeviceViewModel).feedbackFormFlow

/** The device model the holder carries (ObjectHolder(UsbDeviceViewModel)), under the names its readers give it. */
val ObjectHolder.viewModel: Any? get() = value

val ObjectHolder.usbDeviceStateFlow: Any? get() = value

/** The card in use, whose audio devices route the decoder's output; null without one. */
fun UsbDeviceViewModel.unwrapSyncStatus(): DeviceConfig? = getCurrentCard()

/** The card's audio routing (its audio device monitor). */
val DeviceConfig.usbDevice: AudioRouteController get() = audioDeviceMonitor

/** The audio outputs the card can route to. */
val AudioRouteController.devices: StateFlow<List<AudioDeviceInfo>> get() = connectedDevices
