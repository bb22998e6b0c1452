/*
 * Shows one device's details: the SKU, serial number, model name, OS version and a combined RAM
 * and shared-folder-root line. onCreate starts two coroutines. One collects the app view model's
 * status and redraws the screen on every emission. The other runs InitDataCoroutine against this
 * activity. updateViews reads only the current values of the device's flows, so the screen is as
 * fresh as the latest status emission. inflateContentView builds the binding that onCreate and
 * updateViews rely on, and throws if a required view is missing.
 */
package com.fennetix.elvilio.client.app.ui

import app.ui.actions.BaseActivity
import app.ui.actions.DeviceInfoClickListener
import app.ui.actions.InitDataCoroutine
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.DeviceInfoBinding as ExportBufferHolder
import app.ui.actions.isPersistent
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import app.device2.DeviceConfig
import insets.InsetsListener
import kotlinx.coroutines.launch
import app.telemetry.TelemetryLogger

class DeviceInfoActivity : BaseActivity() {

    companion object {

        private val log = TelemetryLogger("DeviceInfoActivity")

        /** The screen's logger, as its loading steps name it. */
        val LOG: TelemetryLogger get() = log

        /**
         * Casts the application to ClientApplication, so running under any other Application class
         * throws ClassCastException.
         */
        fun getAppComponent(activity: DeviceInfoActivity) = (activity.application as ClientApplication).getViewModel()
    }

    /**
     * Assigned only in inflateContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExportBufferHolder
    /**
     * While null, updateViews shows empty text, hides delegate and makes secondaryExporter
     * unclickable.
     */
    var device: DeviceConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Load device information.
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle falls below CREATED and restarted if it
            // reaches CREATED again.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                getAppComponent(this@DeviceInfoActivity).status.collect {
                    // The emitted status value is ignored; updateViews reads everything from the
                    // device field.
                    updateViews()
                }
            }
        }
        // Find the device of the "sn" extra and follow its values (the management service's too, once booted).
        lifecycleScope.launch { InitDataCoroutine(this@DeviceInfoActivity).run(this) }
        // Set insets listeners.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById<View>(R.id.share_folder), InsetsListener(8))
        // Set click listeners.
        binding.lock.setOnClickListener(DeviceInfoClickListener(this, 0))
        // Each click listener gets this activity and its own index, 0 to 2.
        binding.tertiaryExporter.setOnClickListener(DeviceInfoClickListener(this, 1))
        binding.secondaryExporter.setOnClickListener(DeviceInfoClickListener(this, 2))
    }

    fun updateViews() {
        // A null device counts as not persistent.
        val isPersistent = device?.isPersistent() ?: false
        binding.secondaryExporter.isClickable = isPersistent
        binding.delegate.visibility = if (isPersistent) View.VISIBLE else View.GONE
        // Fill in the info.
        val sku = device?.skuFlow?.value.orEmpty()
        binding.pendingTertiary.text = sku
        val serialNumber = device?.androidSnFlow?.value.orEmpty()
        binding.pendingExport.text = serialNumber
        val modelName = device?.modelNameFlow?.value.orEmpty()
        binding.bufferName.text = modelName
        val osVersion = device?.osVersionFlow?.value.orEmpty()
        binding.buffer.text = osVersion
        val processorName = device?.ramFlow?.value
        val sharedFolderRoot = device?.sharedFolderRootFlow?.value
        // Both parts must be non-empty; otherwise the field is cleared rather than left showing
        // earlier text.
        if (!processorName.isNullOrEmpty() && !sharedFolderRoot.isNullOrEmpty()) {
            // For example, a ram value of "A" and a root of "B" give "A / B".
            val ramAndRoot = "$processorName / $sharedFolderRoot"
            binding.pendingSecondary.text = ramAndRoot
        } else binding.pendingSecondary.text = ""
    }

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(2131492897, null, false)
        // Id of the view checked last, reported when a required view is missing.
        var id = 2131296493
        // Each check that yields null leaves this block, with id holding the failing id, and falls
        // through to the exception.
        run {
            val layout = b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296494
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296495
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296496
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296497
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296534
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296628
            val view1 = b_2.w<TextView>(view, id) ?: return@run
            id = 2131296712
            val view2 = b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296725
            val view3 = b_2.w<AppCompatImageView>(view, id) ?: return@run
            // The inflated view is the root, and ExportBufferHolder receives it in two positions.
            val root = view as ConstraintLayout
            id = 2131297181
            val view4 = b_2.w<AppCompatTextView>(view, id) ?: return@run
            id = 2131297246
            val view5 = b_2.w<AppCompatTextView>(view, id) ?: return@run
            id = 2131297251
            val view6 = b_2.w<AppCompatTextView>(view, id) ?: return@run
            id = 2131297259
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297265
            val view7 = b_2.w<AppCompatTextView>(view, id) ?: return@run
            // Several checked views are required only to exist and are not kept in the binding.
            binding = ExportBufferHolder(root, layout, view1, view2, view3, root, view4, view5, view6, view7)
            return root
        }
        // Reached only when a required check failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
