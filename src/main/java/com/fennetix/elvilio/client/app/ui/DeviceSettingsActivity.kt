/*
 * Lets the user change settings for one device, chosen by the "sn" intent extra and an optional
 * "device_card_key" extra. onCreate wires the listeners and validates the serial number. It looks
 * the device up through the app view model and then launches loadDeviceSettings. Controls start
 * disabled. refreshDevice re-resolves the device before an operation and finishes the screen when
 * the target is gone or has been replaced. finishWithError is the single exit for failures: it
 * clears the device, disables controls, and toasts every message except no_internet_action.
 */
package com.fennetix.elvilio.client.app.ui

import app.ui.actions.BaseActivity
import actions.DeviceSettingsClickListener
import app.ui.actions.TaggedClickListener
import actions.loadDeviceSettings
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ConstraintBinding
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import app.device2.DeviceConfig
import insets.InsetsListener
import kotlinx.coroutines.launch
import app.telemetry.TelemetryLogger
import toggle.ToggleListener
import app.ui.actions.isPersistent

class DeviceSettingsActivity : BaseActivity() {

    companion object {

        @JvmField val log = TelemetryLogger("DeviceSettingsActivity")
    }

    var serialNumber: String? = null
    var cardKey: String? = null
    var device: DeviceConfig? = null
    lateinit var binding: ConstraintBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shown first; updateVisibility hides it again once a non-persistent device is known.
        binding.container1.isVisible = true
        // Controls stay disabled until something calls setControlsEnabled(true).
        setControlsEnabled(false)

        binding.image.setOnClickListener(DeviceSettingsClickListener(this, 0))
        binding.container3.setOnClickListener(TaggedClickListener(0))
        binding.container1.setOnClickListener(DeviceSettingsClickListener(this, 1))
        binding.container4.setOnClickListener(DeviceSettingsClickListener(this, 2))
        binding.container2.setOnClickListener(DeviceSettingsClickListener(this, 3))
        (binding.label as SwitchCompat).setOnCheckedChangeListener(ToggleListener(1, this))

        // Start loading.
        val sn = intent.getStringExtra("sn")
        // Blank values such as "  " are rejected too, not only null or "".
        if (sn.isNullOrBlank()) {
            log.warn("Device settings target SN is missing")
            // no_internet_action is the message finishWithError finishes with silently, without a
            // toast.
            finishWithError(R.string.no_internet_action)
        } else {
            serialNumber = sn
            cardKey = intent.getStringExtra("device_card_key")
            // The device may be null here; loadDeviceSettings is still launched with it.
            val device = getAppComponentForSelf().findCard(sn, cardKey)
            // Falls back to the display name only when the extra is absent; cardKey stays null if
            // the device is also null.
            if (cardKey == null) cardKey = device?.getDisplayName()
            this.device = device
            updateVisibility()
            lifecycleScope.launch {
                this@DeviceSettingsActivity.loadDeviceSettings(device, sn)
            }
        }
        // Set insets listeners.
        ViewCompat.setOnApplyWindowInsetsListener(binding.footer, InsetsListener(9))
    }

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(2131492898, null, false)
        // Id of the view checked last, reported when a required view is missing.
        var id = 2131296489
        run {
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296490
            val layout = b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296492
            val layout1 = b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296520
            val layout2 = b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296526
            val layout3 = b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296527
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296532
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296534
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296538
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296712
            val view1 = b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296722
            b_2.w<AppCompatImageView>(view, id) ?: return@run
            id = 2131296727
            b_2.w<AppCompatImageView>(view, id) ?: return@run
            id = 2131296728
            b_2.w<AppCompatImageView>(view, id) ?: return@run
            id = 2131296729
            b_2.w<AppCompatImageView>(view, id) ?: return@run
            id = 2131296730
            b_2.w<AppCompatImageView>(view, id) ?: return@run
            id = 2131296732
            b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296733
            b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296734
            b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296735
            b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296736
            b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296737
            b_2.w<ImageView>(view, id) ?: return@run
            id = 2131296754
            val compat = b_2.w<SwitchCompat>(view, id) ?: return@run
            val root = view as ConstraintLayout
            id = 2131297201
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297202
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297205
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297243
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297244
            b_2.w<AppCompatTextView>(view, id) ?: return@run
            id = 2131297245
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297252
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297253
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297259
            b_2.w<TextView>(view, id) ?: return@run
            id = 2131297273
            b_2.w<TextView>(view, id) ?: return@run
            // Only the root, four layouts, the image and the switch are kept; the other checked
            // views need only exist.
            binding = ConstraintBinding(root, layout, layout1, layout2, layout3, view1, compat, root, 1)
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun finishWithError(@StringRes textRes: Int) {
        // Returning early on a finishing or destroyed screen stops repeated calls from toasting or
        // finishing twice.
        if (this@DeviceSettingsActivity.isFinishing ||
            this@DeviceSettingsActivity.isDestroyed
        ) {
            return
        }
        // Dropping the device keeps later code from acting on a target that has been abandoned.
        device = null
        setControlsEnabled(false)
        if (textRes != R.string.no_internet_action) {
            Toast.makeText(this@DeviceSettingsActivity, textRes, Toast.LENGTH_LONG).show()
        }
        finish()
    }

    fun getAppComponentForSelf() = (application as ClientApplication).getViewModel()

    /**
     * Returns the freshly looked-up device, or null after finishing the screen; while already
     * finishing it returns null without logging.
     */
    fun refreshDevice(): DeviceConfig? {
        if (
            !this@DeviceSettingsActivity.isFinishing && !this@DeviceSettingsActivity.isDestroyed
        ) {
            val sn = serialNumber
            val device = if (sn != null) getAppComponentForSelf().findCard(sn, cardKey) else null
            val currentDevice = this@DeviceSettingsActivity.device
            // A found device is accepted when there is no current device, the current one is
            // persistent, or the lookup returns the very same instance. For example, a temporary
            // current device A with a lookup that returns a different B is rejected and the screen
            // finishes.
            if (device != null && (currentDevice == null || currentDevice.isPersistent() || device === currentDevice)) {
                this@DeviceSettingsActivity.device = device
                updateVisibility()
                return device
            }
            log.warn("Skip device settings operation because target config is unavailable: sn=$serialNumber")
            finishWithError(R.string.no_internet_action)
        }
        return null
    }

    /**
     * container3 and image are left untouched and stay clickable.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.container1.isEnabled = enabled
        binding.container4.isEnabled = enabled
        binding.container2.isEnabled = enabled
        binding.label.isEnabled = enabled
    }

    fun updateVisibility() {
        // Hidden while a device is known that does not persist on its own.
        val device = device
        // A null device is not treated as temporary, so container1 stays visible.
        val isTemporary = device != null && !device.isPersistent()
        binding.container1.isVisible = !isTemporary
    }
}
