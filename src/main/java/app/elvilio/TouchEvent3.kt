package app.elvilio

/**
 * One touch as the screen page hands it to [ControlStreamer]: when it happened (the device's clock, µs), which
 * pointer, where on the device's screen and what it did. EntryUploader turns it into the wire form the device's
 * protocol takes (TouchEvent2 with the pointer id, or TouchEvent without it).
 */
data class TouchEvent3(
    val timestamp: Long,
    val pointerId: Int,
    val posX: Float,
    val posY: Float,
    val action: TouchAction,
)
