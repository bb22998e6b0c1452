/*
 * Presents a permissions screen with one row and switch per setting: notifications, battery
 * optimization, camera, foreground and background location, and audio, plus an extra row shown
 * only on one device brand. inflateContentView builds the FrameStatsHolder binding that onCreate
 * and onResume then use, so inflation must run before either touches binding. onResume redraws
 * every switch from the live grant state, and row taps go to PermissionsClickListener kinds. Those
 * paths end in requestWithRationale or showCameraRationale. Permission results return through the
 * two launchers to PermissionResultCallback2, and notification changes go through
 * setNotificationEnabled.
 */
package com.fennetix.elvilio.client.app.ui

import app.auth.ActivityCallbacks
import app.auth.DialogClickListener2
import support.SerialLazyInit
import app.ui.binding.FrameStatsHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.actions.BaseActivity
import app.ui.actions.PermissionDialogConfirmAction
import app.ui.actions.PermissionResultCallback2
import app.ui.actions.PermissionsClickListener
import app.ui.actions.permissionsUpdater
import app.ui.actions.PermissionSwitchBinder
import androidx.core.view.ViewCompat
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.fennetix.elvilio.client.app.R
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import android.support.v4.media.session.b_2

/**
 * The two launchers are registered in field initializers, which run when the activity is
 * constructed; AndroidX requires registerForActivityResult to be called before the activity
 * reaches STARTED.
 */
class PermissionsActivity : BaseActivity() {

    lateinit var binding: FrameStatsHolder
    val animatorHolder = lazy(SerialLazyInit(3, this))
    /**
     * Takes a batch of runtime permissions and reports results to PermissionResultCallback2 kind
     * 0; requestWithRationale is its only launch point shown here.
     */
    val multiPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback2(this, 0))
    /**
     * Starts an arbitrary Intent for a result, such as a settings screen, and reports the result
     * to PermissionResultCallback2 kind 1.
     */
    val singlePermissionLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PermissionResultCallback2(this, 1))

    /**
     * Every required view is resolved before the binding is assigned, so a layout missing any of
     * them fails here with its resource name instead of later in onCreate.
     */
    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_permissions, null, false)
        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val notificationLayout = b_2.w(view, 2131296473) as ConstraintLayout? ?: missingView(2131296473)
        val oppoLayout = b_2.w(view, 2131296474) as ConstraintLayout? ?: missingView(2131296474)
        val batteryLayout = b_2.w(view, 2131296476) as ConstraintLayout? ?: missingView(2131296476)
        val backgroundLocationLayout = b_2.w(view, 2131296477) as ConstraintLayout? ?: missingView(2131296477)
        val cameraLayout = b_2.w(view, 2131296480) as ConstraintLayout? ?: missingView(2131296480)
        val locationLayout = b_2.w(view, 2131296509) as ConstraintLayout? ?: missingView(2131296509)
        val audioLayout = b_2.w(view, 2131296511) as ConstraintLayout? ?: missingView(2131296511)
        // Views that are looked up but not kept are still required, so their absence fails
        // inflation too.
        b_2.w(view, 2131296534) as ConstraintLayout? ?: missingView(2131296534)
        val backImage = b_2.w(view, 2131296712) as ImageView? ?: missingView(2131296712)
        val notificationSwitch = b_2.w(view, 2131296748) as SwitchCompat? ?: missingView(2131296748)
        val batterySwitch = b_2.w(view, 2131296749) as SwitchCompat? ?: missingView(2131296749)
        val backgroundLocationSwitch = b_2.w(view, 2131296750) as SwitchCompat? ?: missingView(2131296750)
        val cameraSwitch = b_2.w(view, 2131296751) as SwitchCompat? ?: missingView(2131296751)
        val locationSwitch = b_2.w(view, 2131296752) as SwitchCompat? ?: missingView(2131296752)
        val audioSwitch = b_2.w(view, 2131296753) as SwitchCompat? ?: missingView(2131296753)
        val root = view as ConstraintLayout
        val oppoDivider = b_2.w<View>(view, 2131297070) ?: missingView(2131297070)
        b_2.w(view, 2131297185) as AppCompatTextView? ?: missingView(2131297185)
        b_2.w(view, 2131297186) as TextView? ?: missingView(2131297186)
        b_2.w(view, 2131297187) as AppCompatTextView? ?: missingView(2131297187)
        b_2.w(view, 2131297188) as TextView? ?: missingView(2131297188)
        b_2.w(view, 2131297191) as AppCompatTextView? ?: missingView(2131297191)
        b_2.w(view, 2131297192) as TextView? ?: missingView(2131297192)
        b_2.w(view, 2131297193) as AppCompatTextView? ?: missingView(2131297193)
        b_2.w(view, 2131297194) as TextView? ?: missingView(2131297194)
        b_2.w(view, 2131297195) as AppCompatTextView? ?: missingView(2131297195)
        b_2.w(view, 2131297196) as TextView? ?: missingView(2131297196)
        b_2.w(view, 2131297223) as AppCompatTextView? ?: missingView(2131297223)
        b_2.w(view, 2131297224) as TextView? ?: missingView(2131297224)
        b_2.w(view, 2131297226) as AppCompatTextView? ?: missingView(2131297226)
        b_2.w(view, 2131297227) as TextView? ?: missingView(2131297227)
        b_2.w(view, 2131297259) as TextView? ?: missingView(2131297259)
        // Only the rows, switches, back image and divider are kept; onCreate and onResume reach
        // views solely through this binding.
        binding = FrameStatsHolder(
            root, notificationLayout, oppoLayout, batteryLayout,
            backgroundLocationLayout, cameraLayout, locationLayout, audioLayout,
            backImage, notificationSwitch, batterySwitch, backgroundLocationSwitch,
            cameraSwitch, locationSwitch, audioSwitch, oppoDivider,
        )
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window insets for the root container go to ActivityCallbacks kind 13, a separate kind
        // from the one the restore screen uses.
        ViewCompat.setOnApplyWindowInsetsListener(requireViewById<View>(R.id.clRecyclerView), ActivityCallbacks(13))
        // The brand comparison ignores case, so any capitalization of the brand matches; on other
        // devices the extra row and its divider keep their layout visibility.
        if ("oppo".equals(Build.BRAND, true)) {
            (binding.oppoDivider as View).visibility = View.VISIBLE
            (binding.oppoLayout as ConstraintLayout).visibility = View.VISIBLE
        }
        (binding.backImage as ImageView).setOnClickListener(PermissionsClickListener(this, 2))
        (binding.notificationLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 3))
        (binding.batteryLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 4))
        (binding.oppoLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 5))
        (binding.cameraLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 6))
        (binding.locationLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 7))
        (binding.backgroundLocationLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 0))
        (binding.audioLayout as ConstraintLayout).setOnClickListener(PermissionsClickListener(this, 1))
    }

    override fun onResume() {
        // Switches are re-read on every resume because the user may change grants in system
        // settings while away; for example, revoking the camera in settings unchecks the camera
        // switch on return.
        super.onResume()
        (binding.cameraSwitch as SwitchCompat).isChecked = hasAll(CAMERA_PERMISSIONS)
        (binding.locationSwitch as SwitchCompat).isChecked = hasAll(LOCATION_PERMISSIONS)
        (binding.backgroundLocationLayout as ConstraintLayout).visibility =
            if (hasAll(LOCATION_PERMISSIONS)) View.VISIBLE else View.GONE
        (binding.backgroundLocationSwitch as SwitchCompat).isChecked = hasAll(BACKGROUND_LOCATION_PERMISSIONS)
        (binding.audioSwitch as SwitchCompat).isChecked = hasAll(AUDIO_PERMISSIONS)
        (binding.batterySwitch as SwitchCompat).isChecked = isBatteryUnrestricted()
        // After the synchronous switch updates, PermissionSwitchBinder finishes the refresh in a
        // coroutine tied to the activity lifecycle, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { PermissionSwitchBinder(this@PermissionsActivity).run() }
    }

    /**
     * Needs every listed permission. With LOCATION_PERMISSIONS, coarse granted but fine denied
     * gives false, and an empty array gives true.
     */
    fun hasAll(permissions: Array<String>): Boolean =
        permissions.all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Returns without a dialog whenever the system reports that a camera rationale should be
     * shown. Otherwise a dialog opens whose positive button runs DialogClickListener2 kind 1 on
     * this activity, and whose close button only dismisses it.
     */
    fun showCameraRationale(title: String, message: String) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) return
        val builder = MaterialAlertDialogBuilder(this, R.style.PlatformThemeOverlay_MaterialAlertDialog)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.privacy_policy_revoke), DialogClickListener2(1, this))
        builder.setNegativeButton(getString(R.string.close), null)
        builder.create().show()
    }

    /**
     * Does nothing when everything is already granted. The rationale check looks only at the first
     * permission, so the array order matters: for location, fine location decides whether the
     * dialog appears.
     */
    fun requestWithRationale(title: String, message: String, permissions: Array<String>) {
        if (hasAll(permissions)) return
        if (shouldShowRequestPermissionRationale(permissions[0])) {
            // Agreeing in the dialog hands the same permissions array to
            // PermissionDialogConfirmAction, and closing it requests nothing.
            val positiveAction = PermissionDialogConfirmAction(this, permissions)
            val builder = MaterialAlertDialogBuilder(this, R.style.PlatformThemeOverlay_MaterialAlertDialog)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(getString(R.string.agree), DialogClickListener2(2, positiveAction))
            builder.setNegativeButton(getString(R.string.close), null)
            builder.create().show()
            return
        }
        // With no rationale due, the system permission prompt opens directly.
        multiPermissionLauncher.launch(permissions)
    }

    /**
     * True when the system exempts this package from battery optimizations; the battery switch
     * shows this rather than a runtime permission.
     */
    fun isBatteryUnrestricted(): Boolean {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    /** The battery switch's state as the delayed re-check after the battery settings (TaskRunner kind 3) reads it. */
    fun checkPermissionsGranted(): Boolean = isBatteryUnrestricted()

    /**
     * A confirmation dialog's agree (ActionClickListener kind 1): the confirmed setting goes on, as the
     * notification switch sets it (inferred: no file shows which dialog leads here).
     */
    fun proceed(confirmed: Boolean) {
        setNotificationEnabled(confirmed)
    }

    /**
     * The switch is checked or unchecked at once, before the coroutine runs, so the UI reflects
     * the choice while permissionsUpdater works.
     */
    fun setNotificationEnabled(enabled: Boolean) {
        (binding.notificationSwitch as SwitchCompat).isChecked = enabled
        lifecycleScope.launch { permissionsUpdater(this@PermissionsActivity, enabled) }
    }

    companion object {
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        /**
         * Both fine and coarse location are needed before location counts as granted, and that
         * also decides whether the background location row is shown.
         */
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        val BACKGROUND_LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val AUDIO_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
    }
}
