/*
 * Shows a loading screen. onCreateView inflates fragment_loading and binds its progress indicator
 * and label into a ButtonGroupBinding. It then gives the bar a 0–100 range and posts a
 * PostedAction to the main thread 500 ms later. A missing view makes it throw with the name of the
 * first absent id.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.ViewHelpers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth2.ViewModelFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.fennetix.elvilio.client.app.R
import handler.PostedAction
import app.transport.ButtonGroupBinding

class LoadingFragment : ViewModelFragment() {

    lateinit var binding: ButtonGroupBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_loading, null, false)

        // Bind the required views; the id of the first missing one is reported
        var missingId = R.id.progress_bar
        // The view is cast to LinearProgressIndicator, so a different view type under this id
        // throws here.
        val bar: ProgressBar? = ViewHelpers.findChildViewById(view, R.id.progress_bar) as LinearProgressIndicator?
        if (bar != null) {
            missingId = R.id.txt_loading
            val label = ViewHelpers.findChildViewById(view, R.id.txt_loading) as TextView?
            if (label != null) {
                binding = ButtonGroupBinding(view as ConstraintLayout, bar, label, 4)

                // With max at 100, any progress value set on the bar reads as a percentage, e.g.
                // 50 fills half of it.
                bar.max = 100

                // Built on the main looper, so the posted action runs on the UI thread; the same
                // Handler is passed to PostedAction.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(PostedAction(this, 4, handler), 500L)

                // Same view as the inflated root, returned through the binding.
                return binding.root as ConstraintLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
