/*
 * Builds the restore result screen. It fails fast with NullPointerException if any required view
 * is missing. Only button2 gets a listener, ClickHandler(15, this); the icon and the two text
 * views are looked up just to confirm they exist.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import com.fennetix.elvilio.client.app.R

import app.auth2.ViewModelFragment
import app.qrcode.ClickHandler
import app.transport.ObjectHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class RestoreResultFragment : ViewModelFragment() {

    private lateinit var binding: ObjectHolder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without a parent, and the fragment manager attaches the returned
        // root.
        val root = layoutInflater.inflate(R.layout.fragment_restore_result, null, false)
        val actionButton = root.findViewById<AppCompatButton>(R.id.button2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button2)}")
        root.findViewById<AppCompatImageView>(R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.icon)}")
        val constraintLayout = root as ConstraintLayout
        val primaryText = root.findViewById<AppCompatTextView>(R.id.line1)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.line1)}")
        val secondaryText = root.findViewById<AppCompatTextView>(R.id.line2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.line2)}")

        // The holder keeps only the root layout and the action button.
        binding = ObjectHolder(constraintLayout, actionButton)

        actionButton.setOnClickListener(ClickHandler(15, this))

        return binding.root
    }
}
