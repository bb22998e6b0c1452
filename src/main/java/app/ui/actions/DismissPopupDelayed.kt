/*
 * Suspends for one second and then dismisses the given popup window.
 */
package app.ui.actions

import android.widget.PopupWindow
import kotlinx.coroutines.delay

internal class DismissPopupDelayed(
    private val window: PopupWindow
) {
    suspend fun run() {
        delay(1000L)
        window.dismiss()
    }
}
