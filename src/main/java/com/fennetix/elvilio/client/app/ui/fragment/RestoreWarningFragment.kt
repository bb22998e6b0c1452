/*
 * Shows the restore warning with two buttons whose click handlers are built with this fragment and
 * indexes 0 and 1. getDeviceId exposes the serial of the device to restore.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import com.fennetix.elvilio.client.app.R

import app.auth2.RestoreWarningClickListener
import app.auth2.ViewModelFragment
import app.ui.binding.ButtonRowHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class RestoreWarningFragment : ViewModelFragment() {

    private lateinit var binding: ButtonRowHolder

    /**
     * A non-blank intent extra wins. Otherwise the serial of the session at the current index is
     * used, and the result is null when there is no view model or the index is out of range.
     * Unlike on the key screen, this serial is not compared with the current device.
     */
    private fun getDeviceSerial(): String? {
        val value = activity?.intent?.getStringExtra("extra_device_sn")
        if (value != null && !value.isBlank()) {
            return value
        }

        val viewModel = viewModel ?: return null
        return viewModel.sessionsFlow.value.getOrNull(viewModel.currentDeviceIndex)?.serialNumber
    }

    /** The serial of the device to restore, as the warning's confirm button checks it. */
    fun getDeviceId(): String? = getDeviceSerial()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The icon, line1 and line2 views are only checked to exist,
        // and a missing view throws an exception naming its resource.
        val root = layoutInflater.inflate(R.layout.fragment_restore_warning, null, false)
        val button = root.findViewById<AppCompatButton>(R.id.button)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button)}")
        val button2 = root.findViewById<AppCompatButton>(R.id.button2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button2)}")
        root.findViewById<AppCompatImageView>(R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.icon)}")
        val constraintLayout = root as ConstraintLayout
        root.findViewById<AppCompatTextView>(R.id.line1)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.line1)}")
        root.findViewById<AppCompatTextView>(R.id.line2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.line2)}")

        binding = ButtonRowHolder(constraintLayout, button, button2)

        button.setOnClickListener(RestoreWarningClickListener(this, 0))

        // The second handler is set on the holder's contextButton rather than on a local view.
        binding.contextButton.setOnClickListener(RestoreWarningClickListener(this, 1))

        return binding.rootLayout
    }
}
