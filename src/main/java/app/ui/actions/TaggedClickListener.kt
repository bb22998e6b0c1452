package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import com.fennetix.elvilio.client.app.ui.PermissionsActivity

/**
 * Click listener that needs nothing but the clicked view: kind 0 opens the permissions screen (device settings'
 * permissions row), any other kind closes the screen holding the view (delete warning's cancel button).
 */
class TaggedClickListener(private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = view.context
        when (kind) {
            0 -> context.startActivity(Intent(context, PermissionsActivity::class.java))
            else -> (context as Activity).finish()
        }
    }
}
