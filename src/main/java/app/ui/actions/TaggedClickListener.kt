package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import com.fennetix.elvilio.client.app.ui.PermissionsActivity

/**
 * Click listener that needs nothing but the clicked view: kind 0 opens the permissions screen (device settings'
 * permissions row), kind 2 goes on from the delete warning to the deletion (its other button, ClickHandler 8,
 * closes the screen), any other kind closes the screen holding the view.
 */
class TaggedClickListener(private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = view.context
        when (kind) {
            0 -> context.startActivity(Intent(context, PermissionsActivity::class.java))
            2 -> androidx.navigation.Navigation.findNavController(view).navigate(com.fennetix.elvilio.client.app.R.id.action_to_loading)
            else -> (context as Activity).finish()
        }
    }
}
