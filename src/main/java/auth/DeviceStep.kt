package auth

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.auth2.PinSubmitCoroutine
import com.fennetix.elvilio.client.app.ui.fragment.PinLoginFragment
import com.fennetix.elvilio.client.app.ui.widget.PinKeyboardView
import com.fennetix.elvilio.keyguard.PasswordTextView
import kotlinx.coroutines.launch

/**
 * The PIN screen's confirm action: the PIN entered in [passwordView] is submitted to the device
 * (PinSubmitCoroutine), with [keyboardView] and [showButton] held off meanwhile and [statusView]
 * telling how it went.
 */
class DeviceStep(
    private val fragment: PinLoginFragment,
    private val keyboardView: PinKeyboardView,
    private val showButton: ImageView,
    private val statusView: TextView,
    private val passwordView: PasswordTextView,
) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        fragment.lifecycleScope.launch(block = PinSubmitCoroutine(keyboardView, showButton, statusView, fragment, passwordView))
        return Unit
    }
}
