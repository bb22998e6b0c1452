package android.support.v4.media.session

import android.app.Dialog

/** Closes the dialog a screen shows while it waits for its device session. */
fun Dialog.K() {
    dismiss()
}
