package app.elvilio

/** Navigation events sent to the device's OS session, with the Android key code each stands for. */
enum class CommandValue(val keyCode: Int) {
    EVENT_BACK(4),
    EVENT_HOME(3),
    EVENT_RECENT(187)
}
