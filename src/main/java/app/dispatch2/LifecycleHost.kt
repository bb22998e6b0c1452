package app.dispatch2

import android.app.Dialog
import androidx.lifecycle.LifecycleOwner

/**
 * A screen that shows a dialog while it waits for its device session (LifecycleStartedCoroutine): its
 * lifecycle, and the dialog it shows now, if any.
 */
interface LifecycleHost : LifecycleOwner {
    fun currentDialog(): Dialog?
}
