/*
 * Inflates the device-delete result layout and gives it one working button. onCreateView checks
 * that the button, indicator and two labels exist, then stores the root and the button in a
 * ButtonRowHolder. onViewCreated then attaches a ClickHandler, built with code 7 and this
 * fragment, to that button. This relies on onCreateView having already set binding.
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
import app.ui.binding.ButtonRowHolder
import com.fennetix.elvilio.client.app.R

class DeleteResultFragment : ViewModelFragment() {
    /**
     * Assigned only in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ButtonRowHolder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.actionButton.setOnClickListener(ClickHandler(7, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view: View = inflater.inflate(R.layout.fragment_device_delete_result, container, false)
        // A missing child view is reported by its resource name
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val actionButton : AppCompatButton = requireChild(R.id.secondary_button)
        // These three views are not kept; the lookups only make the fragment fail fast if the
        // layout lacks them.
        requireChild<AppCompatImageView>(R.id.indicator)
        requireChild<AppCompatTextView>(R.id.label)
        requireChild<AppCompatTextView>(R.id.title_label)
        // The cast assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException.
        binding = ButtonRowHolder(view as ConstraintLayout, actionButton)
        return view
    }



}
