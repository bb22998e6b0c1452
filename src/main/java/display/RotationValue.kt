package display

/** Screen rotation the device reports as one byte: which edge of its display points up. */
enum class RotationValue(val value: Byte) {
    TOP_UP(0),
    LEFT_UP(1),
    BOTTOM_UP(2),
    RIGHT_UP(3);

    companion object {
        fun fromByte(value: Byte): RotationValue = entries.first { it.value == value }
    }
}
