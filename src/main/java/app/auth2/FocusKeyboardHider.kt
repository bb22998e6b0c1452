/*
 * Hides the soft keyboard when an edit field of the provisioning layout loses focus, and logs
 * which field it was. The kind value fixed at construction only picks the log text: 0 logs
 * editKey, and any other value logs editDeviceName. Gaining focus does nothing.
 */
package app.auth2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.telemetry.TelemetryLogger

internal class FocusKeyboardHider(
    private val kind: Int,
    private val fragment: BindingFragment<LayoutProvisioningBinding>
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> if (!hasFocus) {
                val imm = fragment.requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The token comes from the view that just lost focus, which identifies the window
                // whose keyboard is hidden.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                TelemetryLogger.logMessage(fragment.logger, "editKey lost focus, keyboard hidden")
            }
            else -> if (!hasFocus) {
                val imm = fragment.requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                TelemetryLogger.logMessage(fragment.logger, "editDeviceName lost focus, keyboard hidden")
            }
        }
    }
}
