package app.keyinput

/** What a key did on the device screen; [code] is the value the key command carries. */
enum class KeyAction(val code: Byte) {
    DOWN(0),
    UP(1),
}
