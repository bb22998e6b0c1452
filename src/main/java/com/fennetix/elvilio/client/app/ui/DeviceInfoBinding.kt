package com.fennetix.elvilio.client.app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The view binding of the device info screen (layout activity_device_info), with the views under
 * the names the screen gives them: the same slots as the binding form of ExportBufferHolder, typed.
 */
class DeviceInfoBinding(
    @JvmField val primaryExporter: ConstraintLayout,
    @JvmField val secondaryExporter: ConstraintLayout,
    @JvmField val bufferName: TextView,
    @JvmField val lock: ImageView,
    @JvmField val delegate: AppCompatImageView,
    @JvmField val tertiaryExporter: ConstraintLayout,
    @JvmField val buffer: AppCompatTextView,
    @JvmField val pendingExport: AppCompatTextView,
    @JvmField val pendingSecondary: AppCompatTextView,
    @JvmField val pendingTertiary: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = primaryExporter
}
