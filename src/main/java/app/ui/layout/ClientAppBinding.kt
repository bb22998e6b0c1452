package app.ui.layout

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.fennetix.elvilio.client.app.R

/**
 * View binding of the device home's confirm popup (popup_device_action): a panel with a title, a message, a close
 * icon and cancel / confirm buttons, over a full-window [root]. [content] is the popup window's content, the
 * layout's top view itself (a PopupWindow takes a view with no parent), as a binding names a root that has an id.
 */
class ClientAppBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val content: ConstraintLayout,
    @JvmField val titleText: AppCompatTextView,
    @JvmField val closeButton: AppCompatImageView,
    @JvmField val messageText: TextView,
    @JvmField val cancelButton: AppCompatButton,
    @JvmField val confirmButton: AppCompatButton,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClientAppBinding {
            val view = inflater.inflate(R.layout.popup_device_action, null, false)
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ClientAppBinding(
                view as ConstraintLayout,
                view,
                required(R.id.tv_title),
                required(R.id.iv_close),
                required(R.id.tv_message),
                required(R.id.btn_cancel),
                required(R.id.btn_confirm),
            )
        }
    }
}
