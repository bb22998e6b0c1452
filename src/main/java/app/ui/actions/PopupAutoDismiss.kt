package app.ui.actions

import android.widget.PopupWindow
import kotlinx.coroutines.delay

/**
 * Dismisses the popup after one second.
 */
suspend fun PopupAutoDismiss(popupWindow: PopupWindow) {
    // If the coroutine is cancelled during the delay, the popup stays open.
    delay(1000L)
    popupWindow.dismiss()
}
