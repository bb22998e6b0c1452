package app.elvilio

/**
 * A metering region the device asks for (AE or AF), in the coordinates of its virtual sensor size:
 * corners (x0, y0) and (x1, y1) and a weight, 0 meaning no region.
 */
class CameraControlRegion(
    @JvmField val x0: Int,
    @JvmField val y0: Int,
    @JvmField val x1: Int,
    @JvmField val y1: Int,
    @JvmField val weight: Int,
) {
    /** The deserializer's form: [seen] has one bit per element read, all five required. */
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    constructor(seen: Int, x0: Int, y0: Int, x1: Int, y1: Int, weight: Int) : this(x0, y0, x1, y1, weight) {
        if (seen and 31 != 31) {
            throw kotlinx.serialization.MissingFieldException(
                listOf("x0", "y0", "x1", "y1", "weight").filterIndexed { index, _ -> seen and (1 shl index) == 0 },
                "com.fennetix.elvilio.camera.CameraControlRegion",
            )
        }
    }

    override fun equals(other: Any?): Boolean =
        other is CameraControlRegion && x0 == other.x0 && y0 == other.y0 && x1 == other.x1 && y1 == other.y1 && weight == other.weight

    override fun hashCode(): Int = (((x0 * 31 + y0) * 31 + x1) * 31 + y1) * 31 + weight

    override fun toString(): String = "CameraControlRegion(x0=$x0, y0=$y0, x1=$x1, y1=$y1, weight=$weight)"

    companion object
}
