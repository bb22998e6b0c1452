package app.device2

import kotlinx.coroutines.flow.Flow

/**
 * Which floating-window buttons a card shows (DeviceConfig.deviceInfoFlows), each flow read from the
 * card's store in this order: mute, navigation, power, shutdown, reboot, screenshot, back, shared
 * folder. Not AacDecoder's PacketQueue(1), which is app.elvilio's.
 */
class PacketQueue(
    val showMute: Flow<Boolean>,
    val showNav: Flow<Boolean>,
    val showPower: Flow<Boolean>,
    val showShutdown: Flow<Boolean>,
    val showReboot: Flow<Boolean>,
    val showScreenshot: Flow<Boolean>,
    val showBack: Flow<Boolean>,
    val showShareFolder: Flow<Boolean>,
) {
    /** The navigation row (floating_window_show_nav), which floatingWindowVisibility shows or hides whole. */
    val visibility: Flow<Boolean> = showNav
}
