package app.elvilio

import app.device2.UsbDeviceViewModel
import app.transport.ObjectHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The current card's mute setting, false without a card; the config holder (ObjectHolder kind 23) carries the view model. */
val ObjectHolder.mute: StateFlow<Boolean>
    get() = (value as UsbDeviceViewModel).getCurrentCard()?.audioDeviceMonitor?.muteState ?: MutableStateFlow(false)

/** The feedback form's state the view model keeps. */
fun ObjectHolder.feedbackFormStateFlow(): StateFlow<Any?> = (value as UsbDeviceViewModel).feedbackFormFlow
