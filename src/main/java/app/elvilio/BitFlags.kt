package app.elvilio

/**
 * The phone sensors the device asks for, as the device reports them in one int (SendDataContinuation's kinds 0
 * and 1, ServiceClient.readInt): bit 1 accelerometer, 2 light, 4 proximity, 8 gyroscope, 16 magnetometer.
 * SensorMonitor's loop (TaskRunner kind 12) registers and unregisters its listeners to follow them.
 */
class BitFlags(@JvmField val bits: Int) {
    @JvmField val flagBit1: Boolean = bits and 1 != 0
    @JvmField val flagBit2: Boolean = bits and 2 != 0
    @JvmField val flagBit4: Boolean = bits and 4 != 0
    @JvmField val flagBit8: Boolean = bits and 8 != 0
    @JvmField val flagBit16: Boolean = bits and 16 != 0

    override fun equals(other: Any?): Boolean = other is BitFlags && other.bits == bits

    override fun hashCode(): Int = bits

    override fun toString(): String = "BitFlags(bits=$bits)"

    companion object {
        /** No sensor asked for: the state before the device first reports its flags. */
        @JvmField
        val NONE = BitFlags(0)
    }
}
