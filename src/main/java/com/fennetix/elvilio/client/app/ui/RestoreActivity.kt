/*
 * Hosts the restore flow for one device, chosen by the serial number in the launch intent, in a
 * navigation host whose destination changes go to NavigationListener. onCreate picks one of two
 * paths. A factory restore starts on a connected device with that serial number. A configuration
 * restore starts from a stored card that is not persistent. All exits funnel through finishOrOpen,
 * which returns to ClientAppMainActivity once. The shared UsbDeviceViewModel, held by the
 * application, is read for the current device, reset progress and connection state.
 */
package com.fennetix.elvilio.client.app.ui

import app.auth.ActivityCallbacks
import app.ui.binding.ImageBinding
import app.ui.actions.ActionClickListener
import app.ui.actions.BaseActivity
import app.ui.actions.NavigationListener
import app.ui.actions.RestoreConfigWhenStartedLauncher
import app.ui.actions.RestoreWhenStartedLauncher
import app.device2.UsbDeviceViewModel
import app.device2.FactoryResetProgress
import app.device2.FactoryResetStage
import androidx.core.view.ViewCompat
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import android.support.v4.media.session.b_2

class RestoreActivity : BaseActivity() {

    /**
     * The flag makes finishOrOpen run at most once per activity instance, even if several
     * callbacks request an exit.
     */
    lateinit var binding: ImageBinding
    var started = false

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_restore, null, false)
        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        b_2.w(view, 2131296534) as ConstraintLayout? ?: missingView(2131296534)
        val image = b_2.w(view, 2131296712) as ImageView? ?: missingView(2131296712)
        val root = view as ConstraintLayout
        // The navigation host container is required here because onCreate looks up its
        // NavHostFragment by the same ID.
        b_2.w(view, R.id.flRecyclerView) as FragmentContainerView? ?: missingView(R.id.flRecyclerView)
        b_2.w(view, 2131297259) as TextView? ?: missingView(2131297259)
        binding = ImageBinding(root, image, 1)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The matching connection is reset only on first creation, not when the activity is
        // recreated with saved state such as after rotation.
        if (savedInstanceState == null) {
            intent.getStringExtra(EXTRA_DEVICE_SN)?.let { deviceSn ->
                rootViewModel.resetConnectionIfMatch(deviceSn)
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.clRecyclerView), ActivityCallbacks(14))
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.flRecyclerView) as NavHostFragment
        val navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(NavigationListener(this, 1))
        binding.image.setOnClickListener(ActionClickListener(navController, 2, this))

        // Without a serial number the screen stays open with navigation set up but no restore
        // started.
        val deviceSn = intent.getStringExtra(EXTRA_DEVICE_SN) ?: return
        if (intent.getBooleanExtra(EXTRA_FACTORY_RESTORE, false)) {
            // A session whose serial number throws on access counts as no match, so the code falls
            // back to the reset-progress check instead of crashing.
            val connectedDevice = rootViewModel.currentDevice
                ?.takeIf { session -> runCatching { session.serialNumber }.getOrNull() == deviceSn }
            if (connectedDevice != null) {
                lifecycleScope.launch { RestoreWhenStartedLauncher(connectedDevice, this@RestoreActivity, deviceSn) }
            } else {
                val progress = rootViewModel.factoryResetFlow.value
                // The screen stays open while a reset for this same device is in any stage other
                // than IDLE; an idle or other-device reset sends the user back to the main screen.
                if (progress.sn == deviceSn && progress.stage != FactoryResetStage.IDLE) return
                finishOrOpen()
            }
        } else {
            val config = rootViewModel.findCard(deviceSn, intent.getStringExtra(EXTRA_DEVICE_CARD_KEY))
            // A missing card or a persistent card starts nothing.
            if (config != null && !config.isPersistent) {
                lifecycleScope.launch { RestoreConfigWhenStartedLauncher(this@RestoreActivity, deviceSn, config) }
            }
        }
    }

    override fun onDestroy() {
        // Resetting only when finishing skips configuration changes, where the activity is
        // destroyed and rebuilt but the restore is still in progress.
        if (isFinishing) {
            intent.getStringExtra(EXTRA_DEVICE_SN)?.let { deviceSn ->
                rootViewModel.resetConnectionIfMatch(deviceSn)
            }
        }
        super.onDestroy()
    }

    fun finishOrOpen() {
        if (started) return
        started = true
        val deviceSn = intent.getStringExtra(EXTRA_DEVICE_SN)
        val progress = rootViewModel.factoryResetFlow.value
        // The main activity is cleaned up only when the reset for this device reached COMPLETED;
        // any other stage just navigates back.
        val startMain = progress.sn == deviceSn && progress.stage == FactoryResetStage.COMPLETED
        if (startMain) {
            // The view model holds a reference to a context, and the main activity's fragments are
            // cleared only if that reference still resolves to a ClientAppMainActivity.
            val mainActivity = rootViewModel.contextRef.get() as? ClientAppMainActivity
            if (mainActivity != null) {
                ClientAppMainActivity.clearFragments(mainActivity.supportFragmentManager.fragments)
            }
        }
        startActivity(Intent(this, ClientAppMainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front instead of
            // stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (startMain) addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        })
        finish()
        // This runs after finish so that, for a completed reset, the closing animation is
        // suppressed as well as the opening one.
        if (startMain) overridePendingTransition(0, 0)
    }

    /** The back button on the restore result screen: leaves the way the result's own button does. */
    fun continueRestore() = finishOrOpen()

    /**
     * Resolved from the application on each access rather than cached in a field.
     */
    val rootViewModel: UsbDeviceViewModel
        get() = (application as ClientApplication).getViewModel()

    companion object {
        private const val EXTRA_DEVICE_CARD_KEY = "device_card_key"
        private const val EXTRA_DEVICE_SN = "extra_device_sn"
        private const val EXTRA_FACTORY_RESTORE = "extra_incognito_auth_restore"
    }
}
