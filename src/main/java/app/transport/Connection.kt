package app.transport

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The small holder several callers share under one name: it keeps its [owner] (the main activity
 * that UsbDeviceViewModel.device refers to, or the surface owner and package watcher that read [state])
 * and the [state] those callers read and set.
 */
class Connection(@JvmField val owner: Any?) {
    /** What the owner publishes to its readers (a surface holder, a package state); null until set. */
    @JvmField
    var state: Any? = null

    /**
     * The surface the owner publishes for a decoder to draw on, once it exists (null while there is none); the
     * screen decoder's set-up waits for it (CodecSurfaceConfigurer).
     */
    @JvmField
    val flow = MutableStateFlow<Any?>(null)

    /** The root window insets the main activities publish when attached to their window; null before. */
    @JvmField
    val windowInsets = MutableStateFlow<WindowInsets?>(null)

    /** [windowInsets] under the name MainActivity's attach step gives it. */
    val channel: MutableStateFlow<WindowInsets?>
        get() = windowInsets

    /**
     * The part of the screen outside the system bars and the display cutout, in screen pixels,
     * from the last published insets: the whole screen while none were published.
     */
    fun getSafeArea(): Rect {
        val metrics = (owner as? Context)?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val insets = windowInsets.value ?: return Rect(0, 0, width, height)
        val bars =
            WindowInsetsCompat.toWindowInsetsCompat(insets)
                .getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        return Rect(bars.left, bars.top, width - bars.right, height - bars.bottom)
    }
}
