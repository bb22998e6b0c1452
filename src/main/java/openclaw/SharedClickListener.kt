package openclaw

import android.view.View

/** Click listener of the OpenClaw overlay backgrounds: it takes the tap so it never reaches the device screen below. */
class SharedClickListener(val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
