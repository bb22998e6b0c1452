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

    /** True while [activity] can still show windows: neither finishing nor destroyed. */
    @JvmStatic
    fun isActive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /** kotlin.comparisons' compareValues: nulls first, then natural order. */
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /** [compareValues] under the name the range and size comparators give it. */
    @JvmStatic
    fun <T : Comparable<*>> compare(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /**
     * Whether the camera stream checks unusual sizes strictly (near-square and 2:1 ones; CameraServer's
     * resolveCompatMode): on Android 9 and older, whose encoders are the ones that refuse such sizes. Inferred: no
     * file says which devices need it.
     */
    @JvmStatic
    fun compatModeEnabled(): Boolean = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q

    /**
     * Closes [closeable] after a use that ended with [cause] (kotlin.io's closeFinally): a failure to close is added
     * to the cause as suppressed, or thrown when the use went well. Null closes nothing.
     */
    @JvmStatic
    fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e: Throwable) {
                cause.addSuppressed(e)
            }
        }
    }

    /** [closeFinally] under the name the shared folder's reads give it. */
    @JvmStatic
    fun z(closeable: AutoCloseable?, cause: Throwable?) = closeFinally(closeable, cause)

    /** An interface's vbinder binding (binder.InterfaceBindings): the type, its descriptor and its proxy class. */
    @JvmStatic
    fun b(type: Class<*>, descriptor: String, proxyClass: Class<*>): binder.InterfaceBindings =
        binder.InterfaceBindings.create(type, descriptor, proxyClass)

    /** [b] under the name the registrable interface's registration gives it. */
    @JvmStatic
    fun binding(type: Class<*>, descriptor: String, proxyClass: Class<*>): binder.InterfaceBindings = b(type, descriptor, proxyClass)

    /** [b] under the name the socket interface's registration gives it. */
    @JvmStatic
    fun bind(type: Class<*>, descriptor: String, proxyClass: Class<*>): binder.InterfaceBindings = b(type, descriptor, proxyClass)
}
