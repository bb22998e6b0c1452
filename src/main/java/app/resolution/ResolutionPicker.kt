package app.resolution

import android.util.Size

/**
 * Picks the sizes the device's screen stream is tried at, best first: the page's fitted size, then the same picture
 * at smaller sizes, for when a size can't be streamed (the screen stream's start tries each in turn and keeps the
 * first that works). Every size keeps the fitted aspect ratio as nearly as whole macroblocks allow: both sides are
 * rounded down to a multiple of 16, which every H.264 decoder takes. The fallback sizes (long side at most 1280,
 * then 854 pixels: HD and FWVGA) are inferred; no file gives them.
 */
object ResolutionPicker {
    /** The long sides of the fallback sizes, largest first. */
    private val FALLBACK_LONG_SIDES = intArrayOf(1280, 854)

    private const val ALIGNMENT = 16

    /** The candidates for [fitted], without repeats; empty when [fitted] is too small to stream. */
    fun pick(fitted: Size): PickResult {
        val candidates = LinkedHashSet<Size>()
        aligned(fitted.width, fitted.height)?.let { candidates.add(it) }
        val longSide = maxOf(fitted.width, fitted.height)
        for (limit in FALLBACK_LONG_SIDES) {
            if (longSide <= limit) continue
            val scale = limit.toDouble() / longSide
            aligned((fitted.width * scale).toInt(), (fitted.height * scale).toInt())?.let { candidates.add(it) }
        }
        return PickResult(fitted, candidates.toList())
    }

    private fun aligned(width: Int, height: Int): Size? {
        val w = width / ALIGNMENT * ALIGNMENT
        val h = height / ALIGNMENT * ALIGNMENT
        return if (w > 0 && h > 0) Size(w, h) else null
    }

    /** What [pick] chose for [requested]: the sizes to try, in order. */
    class PickResult(@JvmField val requested: Size, @JvmField val resolutions: List<Size>)
}
