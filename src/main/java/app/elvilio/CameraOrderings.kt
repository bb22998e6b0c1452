package app.elvilio

import android.util.Range
import android.util.Size

/** One of the sizes the camera stream offers the device (CameraServer.supportedResolutions). */
data class Resolution(@JvmField val width: Int, @JvmField val height: Int)

/**
 * The camera server's sort orders under the name its code gives them: a base order ([base]) with the tie-break
 * of [kind], as [RangeComparator] defines them.
 */
class SortComparator(base: Comparator<*>, kind: Int) : RangeComparator(base, kind)

/** Fps ranges by how far their upper end is from [fps] (CameraServer's fallback when no range contains it). */
class FpsDistance(fps: Int) : RangeUpperDistanceComparator(fps)

/**
 * Fps ranges by their distance from a requested range [min, max] ([first] and [second] by [kind]):
 * - kind 0 ([first] the requested max, [second] the requested min): among ranges holding the request, the one
 *   that goes least beyond it;
 * - any other kind ([first] the requested min, [second] the requested max): the one whose lower end is nearest the
 *   requested min, then whose upper end is nearest the requested max.
 */
open class RangeDistanceComparator(
    @JvmField val first: Int,
    @JvmField val second: Int,
    @JvmField val kind: Int,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = distance(a as Range<*>).compareTo(distance(b as Range<*>))

    private fun distance(range: Range<*>): Long {
        val lower = (range.lower as Number).toInt()
        val upper = (range.upper as Number).toInt()
        return if (kind == 0) {
            (upper - first).toLong() + maxOf(0, second - lower)
        } else {
            Math.abs(lower - first).toLong() * 1000 + Math.abs(upper - second)
        }
    }
}

/** [RangeDistanceComparator] under the name the request-control code gives it. */
class FpsRangeSelector(first: Int, second: Int, kind: Int) : RangeDistanceComparator(first, second, kind)

/**
 * Small functions of the camera server, by [kind]: 0 writes an fps range as "[lower, upper]" (its log of the
 * camera's ranges); 1 keeps the encoder output sizes the stream offers (its supported resolutions), or every size
 * while debug artifacts ask for all resolutions.
 */
class ResolutionChecker(private val server: CameraServer, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as Range<*>).let { "[${it.lower}, ${it.upper}]" }
        else -> {
            val size = value as Size
            server.createDebugConfig() != null || server.supportedResolutions.contains(Resolution(size.width, size.height))
        }
    }
}
