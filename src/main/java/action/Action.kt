package action

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.auth2.PasswordVerifyContinuation
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment
import kotlinx.coroutines.launch

/**
 * A click action of the lock screens, chosen by [kind]. Kind 4, the password screen's confirm
 * button: the entered password is verified (PasswordVerifyContinuation), with [button] held off
 * meanwhile.
 */
class Action(private val owner: Any, private val kind: Int, private val button: ImageView) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        when (kind) {
            4 -> {
                val fragment = owner as PasswordLoginFragment
                fragment.lifecycleScope.launch(block = PasswordVerifyContinuation(fragment, button))
            }
            else -> throw IllegalArgumentException("Action kind $kind")
        }
        return Unit
    }
}
