/*
 * Inflates the device-delete warning layout and gives it two buttons. onCreateView fails fast if
 * either button, the indicator or either label is missing, then wraps the root and both buttons in
 * a ButtonPairHolder. onViewCreated then attaches a ClickHandler, built with code 8 and this
 * fragment, to the positive button and a TaggedClickListener with tag 2 to the negative one. Both
 * steps read binding, so they need onCreateView to have run first.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth2.ViewModelFragment
import app.qrcode.ClickHandler
import app.ui.actions.TaggedClickListener
import app.ui.binding.ButtonPairHolder
import com.fennetix.elvilio.client.app.R

class DeleteWarningFragment : ViewModelFragment() {
    lateinit var binding: ButtonPairHolder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // positiveButton and negativeButton are read back from the holder, which received
        // primaryButton and then secondaryButton in that order.
        binding.positiveButton.setOnClickListener(ClickHandler(8, this))
        binding.negativeButton.setOnClickListener(TaggedClickListener(2))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_device_delete_warning, container, false)
        // A missing child view is reported by its resource name
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val primaryButton : AppCompatButton = requireChild(R.id.primary_button)
        val secondaryButton : AppCompatButton = requireChild(R.id.secondary_button)
        // Checked only for presence; none of these three views is stored.
        requireChild<AppCompatImageView>(R.id.indicator)
        requireChild<AppCompatTextView>(R.id.label)
        requireChild<AppCompatTextView>(R.id.title_label)
        // The root cast assumes a ConstraintLayout; the trailing 1 is handed to ButtonPairHolder
        // as is.
        binding = ButtonPairHolder(
            view as ConstraintLayout,
            primaryButton,
            secondaryButton, 1)
        return view
    }



}
