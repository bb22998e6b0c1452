package app.ui

import android.view.View
import debounce.ViewDebounce

/** Sets a click listener that runs [action] and then ignores taps for [intervalMs] ms (see [ViewDebounce.debounceClick]). */
fun View.setDebouncedClickListener(intervalMs: Long, action: (View) -> Any?) = ViewDebounce.debounceClick(this, intervalMs, action)
