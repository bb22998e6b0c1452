package app.layout

import android.util.Size

/** Fits a picture size into a view size, keeping the picture's aspect ratio. */
object ImageSizer {
    /** The largest size with [source]'s aspect ratio that fits inside [bounds]. */
    fun fit(source: Size, bounds: Size): Size {
        if (source.width <= 0 || source.height <= 0) return Size(0, 0)
        val scale = minOf(bounds.width.toDouble() / source.width, bounds.height.toDouble() / source.height)
        return Size((source.width * scale).toInt(), (source.height * scale).toInt())
    }
}
