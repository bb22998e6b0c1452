/*
 * Shows restore progress. The view starts a progress animator, launches collectRestoreStarted for
 * as long as the view lives and installs a back handler. onDestroyView cancels the animator and
 * drops the saved view. The animator is held by the fragment, so the same one is reused when the
 * view is recreated.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import com.fennetix.elvilio.client.app.R

import anim.SerialLazyInit
import android.animation.ValueAnimator
import androidx.activity.OnBackPressedCallback
import app.auth2.DescriptorLambda
import app.auth2.ViewModelFragment
import app.auth2.collectRestoreStarted
import app.ui.binding.ImageRowHolder
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.launch

class RestoreLoadingFragment : ViewModelFragment() {

    lateinit var binding: ImageRowHolder
    /**
     * Built on first access in onViewCreated and kept across view recreation.
     */
    @JvmField val progressAnimator: Lazy<ValueAnimator> = lazy { SerialLazyInit(5, this)() as ValueAnimator }

    /**
     * The fragment's view while it has one (from onViewCreated to onDestroyView); the restore
     * progress collector finds the navigation controller through it.
     */
    @JvmField var contentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated against the container without attaching it; line1 and line2 are only checked to
        // exist.
        val root = inflater.inflate(R.layout.fragment_restore_loading, container, false)
        val imageView = root.findViewById<AppCompatImageView>(R.id.icon) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.icon)}"
        )
        val constraintLayout = root as ConstraintLayout
        root.findViewById<AppCompatTextView>(R.id.line1) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.line1)}"
        )
        root.findViewById<AppCompatTextView>(R.id.line2) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.line2)}"
        )

        binding = ImageRowHolder(constraintLayout, imageView, 1)
        return constraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView = view
        val animator = progressAnimator.value
        // Started only if it is not already running, so a repeated onViewCreated does not restart
        // it mid-run.
        if (!animator.isRunning) {
            animator.start()
        }

        // Tied to the view lifecycle, so the collector stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectRestoreStarted()
        }

        // Registered with the view lifecycle owner, so the back handler is removed together with
        // the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = DescriptorLambda(1) as (OnBackPressedCallback) -> Unit
        )
    }

    override fun onDestroyView() {
        val animator = progressAnimator.value
        if (animator.isRunning) {
            animator.cancel()
        }
        contentView = null
        super.onDestroyView()
    }
}
