/*
 * Shows the outcome of a submission on a result screen. onCreateView inflates
 * fragment_feedback_result and binds its button, image, description and title views into the
 * ServiceClient held in binding. onViewCreated then fills those views from the fragment arguments.
 * The boolean "result" argument picks either the success icon and texts with a back-to-home label,
 * or the error icon and texts with a retry label, and the "formData" bundle is kept in formData.
 * The button's ClickHandler is attached even when there are no arguments, so binding must already
 * be set by onCreateView.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.os.Bundle
import android.support.v4.media.session.ViewHelpers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth2.ViewModelFragment
import com.fennetix.elvilio.client.app.R
import app.qrcode.ClickHandler
import app.transport.ServiceClient

class FeedbackResultFragment : ViewModelFragment() {

    /**
     * Assigned in onCreateView just before the root is returned, so it is set by the time
     * onViewCreated reads it.
     */
    lateinit var binding: ServiceClient

    /**
     * Stays null when there are no arguments or they hold no "formData" entry.
     */
    var formData: Bundle? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_feedback_result, null, false)

        // Bind the required views; the id of the first missing one is reported
        var missingId = R.id.btnConfirm
        val button = ViewHelpers.findChildViewById(view, R.id.btnConfirm) as AppCompatButton?
        if (button != null) {
            missingId = R.id.img_result
            val image = ViewHelpers.findChildViewById(view, R.id.img_result) as AppCompatImageView?
            if (image != null) {
                // The layout's root must be a ConstraintLayout; any other root type makes this
                // cast throw.
                val root = view as ConstraintLayout
                missingId = R.id.txt_result_desc
                val desc = ViewHelpers.findChildViewById(view, R.id.txt_result_desc) as AppCompatTextView?
                if (desc != null) {
                    missingId = R.id.txt_result_title
                    val title = ViewHelpers.findChildViewById(view, R.id.txt_result_title) as AppCompatTextView?
                    if (title != null) {
                        // Reached only when all four lookups succeed.
                        binding = ServiceClient(root, button, image, desc, title, 3)
                        return root
                    }
                }
            }
        }
        // Gives the id's full resource name (package:type/entry). For example, a layout that has
        // the button and image but lacks txt_result_desc fails with that id's name, because
        // missingId was updated just before that lookup.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // getBoolean returns false for a missing key, so arguments without "result" fall into
            // the error branch. With no arguments at all, the whole block is skipped and the views
            // keep their layout defaults.
            val result = it.getBoolean("result")
            formData = it.getBundle("formData")

            if (result) {
                (binding.config as AppCompatImageView).setImageResource(R.drawable.ic_success)
                val successTitle = getString(R.string.msg_submit_success)
                (binding.payload as AppCompatTextView).text = successTitle
                val msgSubmitSuccess = getString(R.string.msg_submit_success_desc)
                (binding.extras as AppCompatTextView).text = msgSubmitSuccess
                (binding.primary as AppCompatButton).visibility = View.VISIBLE
                val btnBackToHome = getString(R.string.back_to_home)
                (binding.primary as AppCompatButton).text = btnBackToHome
            } else {
                (binding.config as AppCompatImageView).setImageResource(R.drawable.ic_error)
                val errorTitle = getString(R.string.msg_submit_error)
                (binding.payload as AppCompatTextView).text = errorTitle
                val msgSubmitError = getString(R.string.msg_submit_error_desc)
                (binding.extras as AppCompatTextView).text = msgSubmitError
                (binding.primary as AppCompatButton).visibility = View.VISIBLE
                val btnRetry = getString(R.string.btn_retry)
                (binding.primary as AppCompatButton).text = btnRetry
            }
        }

        (binding.primary as AppCompatButton).setOnClickListener(ClickHandler(10, this))
    }
}
