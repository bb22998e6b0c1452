package app.auth2

import android.content.Intent
import android.view.View
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment

/**
 * The feedback form's add-image buttons: kind 0 the form's own add button, kind 1 the add cell at
 * the end of the image row. Both open the system picker for one image, while fewer than the
 * form's maximum are attached; the pick comes back to the form's launcher (ResultDispatcher 3).
 */
class FeedbackActionListener(private val fragment: FeedbackFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind != 0 && kind != 1) throw IllegalArgumentException("FeedbackActionListener kind $kind")
        if (fragment.imageUris.size >= fragment.maxImages) return
        val launcher = fragment.photoPickerLauncher ?: return
        val intent =
            Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        launcher.launch(intent)
    }
}
