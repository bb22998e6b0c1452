/*
 * Click handler for the device info screen whose behaviour is fixed by the action code given at
 * construction: 0 closes the activity, 1 takes focus off the buffer name field and hides the
 * keyboard, and any other code may open a text-input dialog.
 */
package app.ui.actions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.auth.DispatchFunction
import app.ui.dialog.InputDialogFragment
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity

class DeviceInfoClickListener(
    private val activity: DeviceInfoActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                val binding = activity.binding
                (binding.bufferName as View).clearFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val binding2 = activity.binding
                imm.hideSoftInputFromWindow((binding2.bufferName as View).windowToken, 0)
            }
            else -> {
                val d = activity.device
                // When no device is loaded, or the device is not persistent, the click does
                // nothing.
                if (d != null) {
                    val isPersistent = d.isPersistent
                    if (isPersistent) {
                        val fm = activity.getSupportFragmentManager()
                        val title = activity.getString(2131951767)
                        val listener = DispatchFunction(2, activity)
                        // The dialog gets the DispatchFunction listener and the looked-up string
                        // as its text, and is shown under a fixed fragment tag.
                        val dialog = InputDialogFragment().apply {
                            this.listener = listener
                            this.text = title
                        }
                        dialog.show(fm, "MiddleDialogBoxEditAndText")
                    }
                }
            }
        }
    }
}
