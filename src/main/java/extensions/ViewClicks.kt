package extensions

import android.view.View
import debounce.ViewDebounce

/** Sets a click listener that runs [action] and then ignores taps for [intervalMs] ms (see [ViewDebounce.debounceClick]). */
fun View.onThrottledClick(intervalMs: Long, action: (View) -> Any?) = ViewDebounce.debounceClick(this, intervalMs, action)
