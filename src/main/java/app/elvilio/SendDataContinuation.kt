package app.elvilio

import kotlinx.coroutines.CoroutineScope
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Kinds 0 and 1 return an int read from the device. Any other kind sends proximity state and
 * returns Unit.
 */
class SendDataContinuation(
    val monitor: SensorMonitor,
    val kind: Int
) : suspend (CoroutineScope) -> Any? {
    /** The callers' form: monitor, the continuation (unused), kind. */
    constructor(monitor: SensorMonitor, completion: Any?, kind: Int) : this(monitor, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                return monitor.device.readInt()
            }
            1 -> {
                return BitFlags(monitor.device.readInt())
            }
            else -> {
                val version = monitor.device.version
                val data = monitor.proximityState
                val device = monitor.device
                // The buffer is 51 bytes: three 13-byte points (3 floats plus 1 status byte) plus
                // offset and two max speeds (12 bytes). That is 13 + 12 + 13 + 13. An added field
                // overflows the fixed size.
                if (version >= 6) {
                    val primary = data.primary
                    device.submitTask(
                        IntListRequest(
                            13,
                            2,
                            ByteBuffer.allocate(51).order(ByteOrder.LITTLE_ENDIAN).putFloat(primary.posX).putFloat(primary.posY).putFloat(primary.posZ).put(primary.contactStatus.value)
                                .putFloat(data.offset).putFloat(data.maxSpeedX).putFloat(data.maxSpeedY).putFloat(data.secondary.posX).putFloat(data.secondary.posY).putFloat(data.secondary.posZ).put(data.secondary.contactStatus.value)
                                .putFloat(data.tertiary.posX).putFloat(data.tertiary.posY).putFloat(data.tertiary.posZ).put(data.tertiary.contactStatus.value)
                                .array()
                        )
                    )
                } else {
                    val primary = data.primary
                    // Before version 6 only the primary point and the three floats are sent: 13 +
                    // 12 = 25 bytes, little-endian.
                    val bytes = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN).putFloat(primary.posX).putFloat(primary.posY).putFloat(primary.posZ).put(primary.contactStatus.value)
                        .putFloat(data.offset).putFloat(data.maxSpeedX).putFloat(data.maxSpeedY)
                        .array()
                    device.submitTask(IntListRequest(13, 2, bytes))
                }
                return Unit
            }
        }
    }
}
