/*
 * Shows a dialog with an optional title, a text field and two buttons, and hands the typed text to
 * a listener on confirm. newInstance sets the title and listener. onCreateView finds the views and
 * wraps them in a binding, and onViewCreated fills in the title and wires the buttons. onResume
 * sizes the window and gives it a rounded white background.
 */
package app.ui.dialog

import com.fennetix.elvilio.client.app.R

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.auth.DispatchFunction
import app.transport.ServiceClient

class InputDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView, so it is read only from onViewCreated on.
     */
    lateinit var binding: ServiceClient
    var text: String? = null
    var listener: DispatchFunction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (a rotation, a restored process), the dialog has neither listener
        // nor text: it closes, and the user opens it again.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.partner_manager, container, false)
        // Bind the child views by hand, reporting the first one that is missing
        var missingId = 2131296385
        val firstButton = ViewBindings.findChildViewById<TextView>(view, 2131296385)
        if (firstButton != null) {
            missingId = 2131296386
            val secondButton = ViewBindings.findChildViewById<TextView>(view, 2131296386)
            if (secondButton != null) {
                missingId = 2131296605
                val input = ViewBindings.findChildViewById<EditText>(view, 2131296605)
                if (input != null) {
                    missingId = 2131297162
                    val titleView = ViewBindings.findChildViewById<TextView>(view, 2131297162)
                    if (titleView != null) {
                        val layout = view as LinearLayout
                        // Kind 4 of ServiceClient holds these four views, read back through the
                        // extension properties at the end of the file.
                        binding = ServiceClient(layout, firstButton, secondButton, input, titleView, 4)
                        return layout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Without a title text, the title view is hidden rather than left empty.
        text?.let {
            binding.titleView.text = it
        } ?: run {
            binding.titleView.visibility = View.GONE
        }
        // Clicks go through the private dispatch; with no listener set, nothing happens and the
        // dialog stays open.
        binding.firstButton.setOnClickListener {
            listener?.dispatch(0)
        }
        binding.secondButton.setOnClickListener {
            listener?.dispatch(1)
        }
    }

    /** A button of the dialog: 0, the first (cancel), closes it; 1, the second (confirm), gives the listener the typed text and closes it. */
    private fun DispatchFunction.dispatch(which: Int) {
        if (which == 1) invoke(binding.input.text.toString())
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Both the dialog and its window must exist here, as they are asserted non-null.
        val dialog = dialog!!
        val window = dialog.window!!
        val p = window.attributes
        val s = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val m = DisplayMetrics()
        s.defaultDisplay.getMetrics(m)
        // The width is 90% of the screen width; for example, 1080 pixels gives 972.
        p.width = (m.widthPixels * 0.9).toInt()
        p.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = p

        val d = requireContext().resources.displayMetrics.density
        // A 16 dp radius rounded to pixels: at density 2.75 this is 16 * 2.75 + 0.5 = 44.5,
        // truncated to 44.
        val rad = (16 * d + 0.5f).toInt()
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = rad.toFloat()
        shape.setColor(Color.WHITE)
        dialog.window!!.setBackgroundDrawable(shape)
        // Back presses and touches outside no longer close the dialog, so only its buttons do.
        isCancelable = false
    }


    companion object {
        /**
         * Both values are kept in plain fields set on the new instance.
         */
        fun newInstance(text: String? = null, listener: DispatchFunction): InputDialogFragment {
            return InputDialogFragment().apply {
                this.text = text
                this.listener = listener
            }
        }
    }
}

// The dialog's views in its binding (ServiceClient kind 4, built in onCreateView), under the names the dialog gives them.
private val ServiceClient.firstButton: TextView get() = primary as TextView
private val ServiceClient.secondButton: TextView get() = config as TextView
private val ServiceClient.input: EditText get() = payload as EditText
private val ServiceClient.titleView: TextView get() = extras as TextView
