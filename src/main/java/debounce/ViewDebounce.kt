package debounce

import android.os.SystemClock
import android.view.View

/** Click listeners that drop taps coming within a given time of the last accepted one. */
object ViewDebounce {
    /**
     * Sets a click listener on [view] that runs [action] with the view, then ignores further taps
     * for [intervalMs] milliseconds.
     */
    @JvmStatic
    fun debounceClick(view: View, intervalMs: Long, action: (View) -> Any?) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClick == 0L || now - lastClick >= intervalMs) {
                lastClick = now
                action(it)
            }
        }
    }

    @JvmStatic
    fun setDebouncedClick(view: View, intervalMs: Long, action: (View) -> Any?) = debounceClick(view, intervalMs, action)
}
