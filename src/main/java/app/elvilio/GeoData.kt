package app.elvilio

import android.support.v4.media.session.b_2
import kotlinx.serialization.Serializable

/**
 * One location fix as the device's gnssService takes it (method 2); it travels in vbinder values under its
 * device-side name, com.fennetix.elvilio.gnss.GeoData, filed when the class is first used.
 */
@Serializable(with = GeoDataSerializer::class)
class GeoData(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val altitude: Double,
    @JvmField val speed: Float,
    @JvmField val bearing: Float,
    @JvmField val accuracy: Float,
    @JvmField val timestamp: Long,
    @JvmField val provider: String,
) {
    /** The form GeoDataSerializer decodes into: [seen] has bit i set for element i read; all eight are required. */
    constructor(
        seen: Int, latitude: Double, longitude: Double, altitude: Double, speed: Float, bearing: Float,
        accuracy: Float, timestamp: Long, provider: String?,
    ) : this(latitude, longitude, altitude, speed, bearing, accuracy, timestamp,
        if (seen and 0xff == 0xff && provider != null) provider else throw IllegalArgumentException("GeoData misses fields (read mask $seen)"))

    companion object {
        init {
            b_2.e(GeoData::class, "com.fennetix.elvilio.gnss.GeoData")
        }
    }
}
