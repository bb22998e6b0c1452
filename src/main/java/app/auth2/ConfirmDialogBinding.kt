package app.auth2

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.transport.ServiceClient
import com.fennetix.elvilio.client.app.R

/**
 * The two-button confirm dialog's views (layout dialog_confirm), under the names the merged ServiceClient
 * binding gives its slots: [endpoint] the root, [extras] the title, [payload] the message, [config] the
 * cancel button and [primary] the confirm button.
 */
class ConfirmDialogBinding(
    @JvmField val endpoint: View,
    @JvmField val extras: TextView,
    @JvmField val payload: TextView,
    @JvmField val config: Button,
    @JvmField val primary: Button,
)

/** Inflates the confirm dialog, unattached; a missing view fails with its resource name. */
fun ServiceClient.Companion.inflate(inflater: LayoutInflater): ConfirmDialogBinding {
    val root = inflater.inflate(R.layout.dialog_confirm, null, false)
    fun <V : View> required(id: Int): V =
        root.findViewById<V>(id) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    return ConfirmDialogBinding(
        root,
        required(R.id.tv_confirm_title),
        required(R.id.tv_confirm_message),
        required(R.id.btn_confirm_cancel),
        required(R.id.btn_confirm_ok),
    )
}
