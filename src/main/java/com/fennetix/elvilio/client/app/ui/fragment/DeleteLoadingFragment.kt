/*
 * Shows a spinning icon while a device deletion runs, and blocks Back meanwhile. onViewCreated
 * starts the rotation, launches DeleteDeviceAction in the view's lifecycle scope and posts a
 * 10-second TaskRunner on the icon. onDestroyView stops the rotation and removes that posted task.
 * deleteDeviceIfMatches checks the current device against the request and starts the shutdown on
 * the IO dispatcher.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.auth.TaskRunner
import app.auth2.DeleteDeviceAction
import app.auth2.DeleteOperationContext
import app.auth2.ShutdownDeviceAction
import app.auth2.ViewModelFragment
import app.ui.binding.ImageRowHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import typeface.compat.FontFileLoader

class DeleteLoadingFragment : ViewModelFragment() {
    companion object

    private lateinit var binding: ImageRowHolder
    /**
     * Kept so that onDestroyView can remove it from the icon view it was posted to.
     */
    private var timeoutTask: Runnable? = null
    /**
     * Created on first use from binding.iconView, so binding must be set first. It turns the icon
     * from 0 to 360 degrees at a constant rate and restarts each turn, without end.
     */
    private val animator: ValueAnimator by lazy {
        ObjectAnimator
            .ofFloat(binding.iconView, "rotation", 0f, 360f)
            .apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
            }
    }

    /** The spinning icon's animator, as the delete timeout (TaskRunner kind 7) stops it. */
    val spinAnimator: ValueAnimator
        get() = animator

    override fun onDestroyView() {
        super.onDestroyView()
        if (animator.isRunning) {
            animator.cancel()
        }
        animator.removeAllUpdateListeners()
        // The task must be removed from the same view it was posted on; otherwise it could still
        // run after the view is gone.
        binding.iconView.removeCallbacks(timeoutTask)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131492942, container, false)
        var missingId = 2131296755
        val iconView = b_2.w<AppCompatImageView>(view, 2131296755)
        if (iconView != null) {
            val root = view as ConstraintLayout
            // The text view is only checked for presence; ImageRowHolder gets the root and the
            // icon.
            if (b_2.w<AppCompatTextView>(view, 2131297275) != null) {
                binding = ImageRowHolder(root, iconView, 0)
                return root
            }
            missingId = 2131297275
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!animator.isRunning) {
            animator.start()
        }

        // This coroutine is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = DeleteDeviceAction(this))

        val task = TaskRunner(7, this)
        timeoutTask = task
        binding.iconView.postDelayed(task, 10000L)

        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                // Back presses are consumed.
            }
    }

    /**
     * Acts only if there is a current device, its serial equals request.sn, and it has the elvilio
     * interface. The first two failures log a warning; the last does nothing.
     */
    fun deleteDeviceIfMatches(request: DeleteOperationContext) {
        val session = viewModel?.currentDevice
        if (session == null) {
            Log.w(logTag, "Current device is null")
        } else if (session.serialNumber != request.sn) {
            Log.w(logTag, "Current device does not match the device to be deleted")
        } else if (FontFileLoader.hasElvilioInterface(session.session.usbDevice)) {
            // This scope belongs to no lifecycle, so the shutdown keeps running after the
            // fragment's view is destroyed.
            CoroutineScope(Dispatchers.IO).launch(block = ShutdownDeviceAction(session, request, this))
        }
    }

}
