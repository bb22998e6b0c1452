package app.device2

import kotlinx.coroutines.flow.Flow

/**
 * Which floating-window buttons a card shows (DeviceConfig.deviceInfoFlows), each flow read from the
 * card's store in this order: mute, navigation, power, shutdown, reboot, screenshot, back, shared
 * folder. Not AacDecoder's PacketQueue(1), which is app.elvilio's.
 */
@Suppress("UNUSED_PARAMETER")
class PacketQueue(
    val showMute: Flow<Boolean>,
    showNav: Flow<Boolean>,
    val showPower: Flow<Boolean>,
    showShutdown: Flow<Boolean>,
    showReboot: Flow<Boolean>,
    showScreenshot: Flow<Boolean>,
    showBack: Flow<Boolean>,
    showShareFolder: Flow<Boolean>,
) {
    /** The navigation row (floating_window_show_nav), which floatingWindowVisibility shows or hides whole. */
    val visibility: Flow<Boolean> = showNav
}
