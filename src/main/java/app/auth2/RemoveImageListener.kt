package app.auth2

import android.view.View
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment

/** The remove badge on an attached feedback image: drops the image at [index] and redraws the image row. */
class RemoveImageListener(private val fragment: FeedbackFragment, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (index in fragment.imageUris.indices) {
            fragment.imageUris.removeAt(index)
        }
        fragment.refreshImages()
    }
}
