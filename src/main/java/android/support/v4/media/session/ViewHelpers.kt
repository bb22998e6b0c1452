package android.support.v4.media.session

import android.app.Activity
import android.view.View

/** View helpers the device screens share: view lookup in an inflated layout and the way home when the device is gone. */
object ViewHelpers {

    /** The view with this id below [root], or null when the layout lacks it. */
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = b_2.w(root, id)

    /** Leaves a screen whose device session is gone: back to the device page's base screen. */
    @JvmStatic
    fun onDeviceMissing(activity: Activity) {
        b_2.K(activity)
    }
}
