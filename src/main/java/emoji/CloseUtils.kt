package emoji

import android.app.Activity
import android.view.Gravity
import android.widget.PopupWindow

/** The app's own helpers gathered under this name. */
object CloseUtils {
    /**
     * Shows a full-screen popup over the activity's window. A finishing or destroyed activity has
     * no window to show it on, so the popup then stays hidden.
     */
    @JvmStatic
    fun attach(window: PopupWindow, activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        window.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    @JvmStatic
    fun showWindow(window: PopupWindow, activity: Activity) = attach(window, activity)
}
