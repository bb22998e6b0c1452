package support

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/** Display-cutout settings of a window (API 28 and later). */
object CutoutCompat {
    /** Lets the window's content extend into the cutout area on the short edges. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun setCutoutMode(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
