package com.fennetix.elvilio.client.app

import app.ui.actions.BaseActivity
import app.ui.actions.LoadingPopupManager
import app.auth.PopupDismissListener
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import androidx.viewbinding.ViewBindings
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.auth.ActivityCallbacks
import app.auth.ActivityRunnable
import app.auth.PinPrompt as AuthErrorType
import app.auth.AuthPromptInfo
import app.auth.AuthStage
import app.auth.ClearActivityJobAction
import app.auth.ActivityRunnable as ClientAppTimer
import app.auth.DispatchFunction
import app.auth.FlagHolder
import app.auth.ClientAppInsetsListener as MainWindowCallbacks
import app.auth.PopupClickListener
import app.auth.PopupDismissListener2
import app.auth.ResultSupplier
import app.auth.AuthEntryAction as ScanOutcome
import app.auth.DialogClickListener2 as ShareDialogListener
import app.ui.binding.RumActivityBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import com.fennetix.elvilio.client.app.ui.widget.CountdownCircleView
import app.transport.Connection
import app.ui.floating.CountdownUpdateListener
import debounce.ViewDebounce
import app.device2.UsbAuthStage as AuthState
import app.device2.Detected
import app.device2.LockScreenState as DeviceStep
import app.device2.DetectionStates.tertiary as NotDetected
import app.device2.PendingStandaloneDevice
import app.device2.AppConstants
import app.device2.UsbDeviceViewModel
import app.auth2.AddDeviceDialogFragment
import app.auth2.TabbedFragment as DevicePagerFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import popup.NetworkHelperHolder
import Flags.AuthPhase
import Flags.IncognitoResult
import Flags.PasswordType
import support.CountdownAnimatorListener
import support.CutoutCompat
import app.devices.ui.Tab as DeviceTab
import app.telemetry.TelemetryLogger
import app.auth.BackgroundInitTask
import app.auth.AppUpdateCheckTask
import app.auth.StandalonePinSetupCoroutine
import app.auth.mainUiSetup
import app.auth.waitAgreementCoroutine
import app.auth.delayedStartupCheck
import app.auth.windowInsetsApplier
import app.auth.dismissPopupCoroutine
import app.auth.initStateCoroutine as popupDismissCoroutine
import app.auth.activityReloadTask
import app.auth.usbAttachedCoroutine
import app.auth.showFoundDeviceCoroutine
import app.auth.permissionRequester
import app.auth.storageInitCoroutine
import app.auth.resumeNavigation
import app.auth.getAndroidSn
import app.auth.info
import app.auth.sku
import app.auth.deviceStateObserver
import app.auth.connectionResultHandler
import app.ui.actions.InitSessionJob
import unnamed.AppGraph
import emoji.CloseUtils
import java.lang.ref.WeakReference

class ClientAppMainActivity : BaseActivity() {
    companion object {
        @JvmField
        var instanceCount = 0
        private val log = TelemetryLogger("ClientAppMainActivity")

        /** The activity's logger, for the app.auth helpers that log on its behalf. */
        @JvmField
        val logger = log

        @JvmField
        val TAG = log

        /**
         * Walks the fragment tree and re-enables pager input on every DevicePagerFragment found.
         */
        @JvmStatic
        fun enableFragments(list: List<Fragment>) {
            for (fragment in list) {
                if (fragment is DevicePagerFragment) {
                    fragment.setPagerInputEnabled(true)
                }
                // Only added fragments are descended into, since a fragment without a host has no
                // child fragment manager to read.
                if (fragment.isAdded) {
                    enableFragments(fragment.childFragmentManager.fragments)
                }
            }
        }

        /**
         * Walks the fragment tree once the device was reset: open dialogs are closed and the pagers
         * of the device pages take input again.
         */
        @JvmStatic
        fun clearFragments(list: List<Fragment>) {
            for (fragment in list) {
                if (fragment is androidx.fragment.app.DialogFragment) {
                    fragment.dismissAllowingStateLoss()
                    continue
                }
                if (fragment is DevicePagerFragment) {
                    fragment.setPagerInputEnabled(true)
                }
                if (fragment.isAdded) {
                    clearFragments(fragment.childFragmentManager.fragments)
                }
            }
        }

        // The suspend steps as the app.auth helpers and the decompiled continuations call them:
        // statically, with the activity first.

        /** The discovery a manual add or the pager starts: a scan whose confirmation is checked as manual. */
        @JvmStatic
        suspend fun startDiscovery(activity: ClientAppMainActivity) = activity.startAuthFlow()

        @JvmStatic
        suspend fun handleShareIntent(activity: ClientAppMainActivity) = activity.handleShareIntent()

        @JvmStatic
        suspend fun showFoundDevices(activity: ClientAppMainActivity) = activity.showFoundDevices()

        @JvmStatic
        suspend fun detectManualScanMode(activity: ClientAppMainActivity) = activity.detectManualScanMode()

        @JvmStatic
        suspend fun autoDetectDeviceMode(activity: ClientAppMainActivity) = activity.autoDetectDeviceMode()
    }

    // The getters and setters the Java helpers call besides reading the fields themselves.
    fun getPopupWindow(): PopupWindow? = popupWindow

    fun setPopupWindow(window: PopupWindow?) {
        popupWindow = window
    }

    fun getPagerInputEnabled(): Boolean = pagerInputEnabled

    /** True while the activity is in the foreground (between onResume and onPause). */
    val takeIfForeground: Boolean
        get() = resumed

    /** The body startDiscovery launches: the discovery itself. */
    private suspend fun startDiscoveryCoroutine() = activityReloadTask(this)

    var launchPending = false
    @JvmField var resumed = false
    lateinit var binding: RumActivityBinding
    lateinit var viewModel: UsbDeviceViewModel
    @JvmField var popupWindow: PopupWindow? = null
    @JvmField var popupBinding: NetworkHelperHolder? = null
    @JvmField var mainJob: Job? = null
    @JvmField var countdownJob: Job? = null
    var toast: Toast? = null
    @JvmField var countdownActive = false
    var touchHandler: ((MotionEvent) -> Boolean)? = null
    var keyHandler: ((KeyEvent) -> Boolean)? = null
    @JvmField val active = FlagHolder()
    @JvmField var pagerInputEnabled = true
    val mainState = MutableStateFlow<List<Any>>(emptyList())
    val tabs = listOf(DeviceTab.EXPLORE, DeviceTab.DEVICES, DeviceTab.MY)

    suspend fun handleShareIntent() {
        val action = intent.action
        val type = intent.type
        log.logMessage("handleShareIntent: action=$action, type=$type")
        val list = ArrayList<Uri>()
        if (Intent.ACTION_SEND == action && type != null) {
            val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            list.add(uri)
            log.logMessage("handleShareIntent: single uri=$uri")
            // The intent is replaced so the same share is not processed again on a later call.
            intent = Intent()
        } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
            val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
            list.addAll(uris)
            log.logMessage("handleShareIntent: multiple uris=$uris")
            intent = Intent()
        } else {
            log.logErrorWithCause("handleShareIntent: not a share intent")
            return
        }
        // A fresh list copy is published to the view model.
        viewModel.sharedUris.value = ArrayList(list)
        // Only when the first backup setting value is false is the confirmation dialog shown.
        if (!viewModel.backupSettingsFlow.first()) {
            val builder = DialogBuilder(this)
            builder.setTitle(getString(2131951857))
            builder.setMessage(getString(2131951737))
            builder.setPositiveButton(getString(2131951735), ShareDialogListener(0, this))
            builder.setNegativeButton(getString(2131951696), null)
            val dialog = builder.create()
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(getColor(2131099685))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(getColor(2131099685))
            dialog.window?.setBackgroundDrawableResource(2131230982)
        }
    }

    fun handleAuthResult(prompt: AuthPromptInfo, action: ResultSupplier) {
        // Depends on the declaration order of the prompt type's enum: ordinals 0 to 2 map to error
        // types, and any further constant throws NoWhenBranchMatchedException.
        val errorType =
            when (prompt.type.ordinal) {
                0 -> AuthErrorType.INPUT_PIN
                1 -> AuthErrorType.PASSWORD_ERROR
                2 -> AuthErrorType.DEVICE_LOCKED
                else -> throw NoWhenBranchMatchedException()
            }
        // With no popup open a new countdown popup is built; otherwise the open popup's status is
        // updated in place and action is not used.
        val holder = popupBinding
        val argument = prompt.formatArgument
        if (holder == null) {
            showCountdownPopup(errorType, argument, AuthStage.AUTHENTICATE, action)
        } else {
            updateStatusView(holder, errorType, argument)
        }
    }

    /** 显示验证错误信息 */
    fun showAuthError(errorType: AuthErrorType) {
        // Same as handleAuthResult but for the SETUP stage, with no action attached.
        val holder = popupBinding
        if (holder == null) {
            showCountdownPopup(errorType, null, AuthStage.SETUP, null)
        } else {
            updateStatusView(holder, errorType, null)
        }
    }

    suspend fun startAuthFlow() {
        // The previous main job is cancelled and joined before the flag is set and the scan
        // restarts, so it cannot keep running after START_SCAN is emitted.
        mainJob?.cancelAndJoin()
        active.enabled = true
        viewModel.authStateFlow.emit(AuthState.START_SCAN)
    }

    suspend fun autoDetectDeviceMode() {
        val device = viewModel.currentDevice ?: return
        // While host registration is pending on the first run, no mode query or popup runs against
        // the connection.
        if (device.repository.firstRun) {
            log.logMessage("Skip automatic device discovery while InitAuth host registration is pending")
            return
        }
        // A serial read that throws gives null, which makes bound false, so the device is treated
        // as never bound.
        val serial = runCatching { device.getSerialNumber() }.getOrNull()
        // The device was bound before if a persistent scan result carries its serial number
        val bound =
            serial != null &&
                viewModel.sessionsState.value.any { it.serialNumber == serial && it.isPersistent }
        if (device.isUsbAvailable() && bound) {
            val mode =
                try {
                    device.repository.queryAuthSupport()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    log.logErrorWithCause("Query mode for device with historical bound card failed", e)
                    IncognitoResult.NOT_SUPPORTED
                }
            // The mode query suspends, so by now the activity may be paused, or the current device
            // replaced, not ready or closed; in any of these cases the result is dropped without
            // showing anything.
            if (!resumed) return
            if (viewModel.currentDevice !== device ||
                !device.session.readyFlow.value ||
                device.session.closedFlow.value
            ) {
                return
            }
            if (mode == IncognitoResult.ENABLED) {
                LoadingPopupManager.getInstance().dismissAll()
                showFoundDeviceWindow()
                return
            }
            if (mode == IncognitoResult.NOT_SET && device.session.deviceState == AuthPhase.INIT) {
                val fragment = supportFragmentManager.findFragmentByTag("AddDeviceDialog") as? AddDeviceDialogFragment
                if (fragment != null && fragment.isVisible) return
                LoadingPopupManager.getInstance().dismissAll()
                AddDeviceDialogFragment().show(supportFragmentManager, "AddDeviceDialog")
                return
            }
        }
        // Reached by a bound device whose mode was neither ENABLED nor NOT_SET in INIT, or by any
        // device without USB; only an unbound device reachable over USB goes on to incognito
        // detection.
        if (!device.isUsbAvailable() || bound) {
            dismissAddDevicePopupOrFound()
            return
        }
        val enabled =
            try {
                val detection = device.repository.detectIncognitoMode()
                log.logMessage("Incognito mode detection after automatic discovery: $detection")
                Log.i("ClientAppMainActivity", "Incognito mode detection after automatic discovery: $detection")
                // NotDetected ends the check with no popup at all; only a Detected result in
                // ENABLED mode shows the found-device window.
                if (detection == NotDetected) return
                detection is Detected && detection.mode == IncognitoResult.ENABLED
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.logErrorWithCause("Automatic device mode detection failed", e)
                Log.w("ClientAppMainActivity", "Automatic device mode detection failed", e)
                false
            }
        // Same staleness rule as above: the detection result is ignored if the activity paused or
        // the current device changed meanwhile.
        if (resumed && viewModel.currentDevice === device) {
            if (enabled) {
                LoadingPopupManager.getInstance().dismissAll()
                showFoundDeviceWindow()
            } else {
                dismissAddDevicePopupOrFound()
            }
        }
    }

    suspend fun showFoundDevices() {
        val device = viewModel.currentDevice
        // A missing or locked device restarts scanning only before initialization; once
        // initialized it falls through to the session check.
        if (device == null || !device.isUnlocked()) {
            if (!viewModel.initialized) {
                viewModel.authStateFlow.emit(AuthState.START_SCAN)
                return
            }
        }
        // Waits for the first session list; an empty list and a list without the current serial
        // both show the same not-detected toast.
        val list = viewModel.sessionsState.first()
        if (list.isEmpty()) {
            Toast.makeText(this, getString(R.string.not_detect_usb_device_please_plug_usb_device), Toast.LENGTH_SHORT).show()
            return
        }
        for (result in list) {
            if (result.serialNumber == viewModel.currentDevice?.getSerialNumber()) {
                Toast.makeText(this, getString(R.string.device_found), Toast.LENGTH_SHORT).show()
                return
            }
        }
        Toast.makeText(this, getString(R.string.not_detect_usb_device_please_plug_usb_device), Toast.LENGTH_SHORT).show()
    }

    suspend fun detectManualScanMode() {
        val device = viewModel.currentDevice ?: return
        // Without USB the legacy flow is chosen without talking to the device; a failed detection
        // maps to the USB communication error outcome.
        val outcome =
            if (!device.isUsbAvailable()) {
                ScanOutcome.USE_LEGACY_FLOW
            } else {
                try {
                    val detection = device.repository.detectIncognitoMode()
                    log.logMessage("Incognito mode detection after manual scan: $detection")
                    Log.i("ClientAppMainActivity", "Incognito mode detection after manual scan: $detection")
                    b_2.W(detection)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    log.logErrorWithCause("Manual add device mode detection failed", e)
                    Log.w("ClientAppMainActivity", "Manual add device mode detection failed", e)
                    ScanOutcome.SHOW_USB_COMMUNICATION_ERROR
                }
            }
        if (resumed && viewModel.currentDevice === device) {
            // Branches on the ordinal, so the order of the ScanOutcome constants decides the
            // action; reordering them changes which branch runs. Ordinal 4 does nothing, and any
            // added constant throws.
            when (outcome.ordinal) {
                0 -> showFoundDeviceWindow()
                1 -> dismissAddDevicePopupOrFound()
                2 -> showToast(2131951671)
                3 -> showToast(R.string.not_detect_usb_device_please_plug_usb_device)
                4 -> {}
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /** Dismisses [window] and forgets it when it is the current popup. */
    fun dismissPopup(window: PopupWindow) {
        window.dismiss()
        if (popupWindow === window) {
            popupWindow = null
        }
    }

    fun dismissAndLaunch(window: PopupWindow) {
        window.dismiss()
        lifecycleScope.launch { delayedStartupCheck(this@ClientAppMainActivity) }
    }

    /** The name the popups' click listeners (PopupClickListener) close a popup by: [dismissAndLaunch]. */
    fun closePopup(window: PopupWindow) = dismissAndLaunch(window)

    fun onPopupDismissed(window: PopupWindow) {
        // Acts once per popup: countdownActive is cleared before anything else, and a dismiss from
        // a window other than the current popup is ignored.
        if (countdownActive && popupWindow === window) {
            countdownActive = false
            countdownJob?.cancel()
            countdownJob = null
            window.dismiss()
            launchPending = false
            lifecycleScope.launch { popupDismissCoroutine(this@ClientAppMainActivity) }
        }
    }

    fun handleUsbAttached() {
        // Resetting initialized lets the next resume run navigation again, and replacing the
        // intent stops the attach action from being handled a second time in onResume.
        viewModel.initialized = false
        intent = Intent()
        log.logErrorWithCause("USB_DEVICE_ATTACHED")
        lifecycleScope.launch(Dispatchers.IO) { usbAttachedCoroutine(this@ClientAppMainActivity) }
    }

    fun launchMain() {
        log.logErrorWithCause("launchMain preStata :${viewModel.scanCounterFlow.value},want set currState  1")
        // scanCounter is 0 for splash, 1 for main and 2 for system; key and touch handlers run
        // only in 2, and onResume repeats the update check only in 1.
        viewModel.scanCounter.value = 1
        (binding.configHolder as View).visibility = View.GONE
        (binding.metricBuffer as View).visibility = View.GONE
        (binding.logBuffer as View).visibility = View.VISIBLE
        // This scope is not tied to the activity lifecycle, so the update check keeps running
        // after the activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            AppUpdateCheckTask(this@ClientAppMainActivity)()
        }
    }

    suspend fun launchSplash() {
        log.logErrorWithCause("launchSplash preStata :${viewModel.scanCounterFlow.value},want set currState  0")
        viewModel.scanCounter.value = 0
        (binding.configHolder as View).visibility = View.GONE
        (binding.metricBuffer as View).visibility = View.VISIBLE
        (binding.logBuffer as View).visibility = View.GONE
        val data = AppGraph.dataStore().data.first()
        // With the agreement key stored, the span view is hidden and ActivityRunnable is posted
        // after 800 ms; without it the splash views stay visible.
        if (data[AppConstants.agreementKey] != null) {
            (binding.spanBuffer as View).visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this, 2), 800L)
        } else {
            (binding.metricBuffer as View).visibility = View.VISIBLE
            (binding.spanBuffer as View).visibility = View.VISIBLE
        }
    }

    suspend fun launchSystem() {
        log.logErrorWithCause("launchSystem preStata :${viewModel.scanCounterFlow.value},want set currState  2")
        // Re-entry guard: once in state 2 the whole navigation below is not repeated.
        if (viewModel.scanCounterFlow.value == 2) return
        val device = viewModel.currentDevice
        viewModel.scanCounter.value = 2
        (binding.configHolder as View).visibility = View.VISIBLE
        (binding.metricBuffer as View).visibility = View.GONE
        (binding.logBuffer as View).visibility = View.GONE
        if (device != null && device.isUsbAvailable()) {
            val connection = device.repository
            if (connection.bindingSucceeded) {
                val session = device.session
                val ordinal = session.deviceState.ordinal
                // Branches on the AuthPhase ordinal, so reordering AuthPhase constants silently
                // changes this branch and the one for 3 and 4 below.
                if (ordinal == 2) {
                    val serial = device.getSerialNumber()
                    // The Android serial falls back to the device serial, and the sku falls back
                    // to an empty string when info is null or the read fails.
                    val androidSn = runCatching { device.getAndroidSn() }.getOrDefault(serial)
                    val sku = runCatching { session.info!!.sku }.getOrDefault("")
                    viewModel.pendingCard = PendingStandaloneDevice(serial, androidSn, sku)
                    // A verified binding goes straight to waiting for the OS; otherwise the device
                    // is unbound and the app returns to the main page with HOME and NONE.
                    if (connection.verifyBinding()) {
                        viewModel.bootEvents.emit(DeviceStep.WAIT_OS_READY)
                        viewModel.authStateFlow.emit(AuthState.DONE)
                        return
                    }
                    viewModel.unbindDevice(device.getSerialNumber())
                    Toast.makeText(this, 2131952163, Toast.LENGTH_SHORT).show()
                    launchMain()
                    viewModel.bootEvents.emit(DeviceStep.HOME)
                    viewModel.authStateFlow.emit(AuthState.NONE)
                    return
                }
                // Ordinals 3 and 4 only resume authentication on the connection and skip the
                // navigation below.
                if (ordinal == 3 || ordinal == 4) {
                    connection.continueAuth()
                    return
                }
            }
        }
        // A missing or locked device is sent to a lock-screen step or HOME; the one exception is
        // an initialized, USB-reachable device still in INIT, which falls through to
        // WAIT_OS_READY.
        if (device == null || !device.isUnlocked()) {
            if (!viewModel.initialized ||
                device == null ||
                !device.isUsbAvailable() ||
                device.session.deviceState != AuthPhase.INIT
            ) {
                if (device != null && device.isUsbAvailable()) {
                    // A failed or null lock-screen read maps to HOME, and HOME here restarts
                    // authentication instead of being emitted.
                    val passwordType = runCatching { device.session.lockScreenState()?.passwordType() }.getOrNull()
                    val step =
                        when (passwordType) {
                            PasswordType.PASSWORD -> DeviceStep.ENTER_PASSWORD
                            PasswordType.PIN -> DeviceStep.ENTER_PIN
                            PasswordType.PATTERN -> DeviceStep.ENTER_PATTERN
                            else -> DeviceStep.HOME
                        }
                    if (step == DeviceStep.HOME) {
                        log.logMessage("password type not ready, restart auth flow")
                        device.repository.restartAuth()
                        return
                    }
                    log.logMessage("navigationRequest $step")
                    viewModel.bootEvents.emit(step)
                    return
                }
                log.logMessage("navigationRequest HOME")
                viewModel.bootEvents.emit(DeviceStep.HOME)
                return
            }
        }
        log.logMessage("put WAIT_OS_READY")
        viewModel.bootEvents.emit(DeviceStep.WAIT_OS_READY)
        viewModel.authStateFlow.emit(AuthState.DONE)
        log.logMessage("put WAIT_OS_READY end ")
    }

    fun setPagerInputEnabled(
        enabled: Boolean,
        force: Boolean,
    ) {
        // A forced change is applied to the pager but not remembered, so pagerInputEnabled keeps
        // the last non-forced value.
        if (!force) {
            pagerInputEnabled = enabled
        }
        // Writes only on change.
        if (binding.pager.isUserInputEnabled != enabled) {
            binding.pager.isUserInputEnabled = enabled
        }
    }

    fun showToast(resId: Int) {
        // The previous toast is cancelled so rapid calls do not queue toasts.
        toast?.cancel()
        toast =
            Toast
                .makeText(this, resId, Toast.LENGTH_SHORT)
                .also { it.show() }
    }

    fun showCountdownPopup(
        errorType: AuthErrorType,
        number: Number?,
        stage: AuthStage,
        action: ResultSupplier?,
    ) {
        // Only one popup at a time: nothing is built while one is showing.
        if (popupWindow?.isShowing == true) return
        val view = layoutInflater.inflate(R.layout.protected_window, null, false)
        val view1 = b_2.w(view, R.id.popup_o) as CountdownCircleView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_o))
        val layout = b_2.w(view, R.id.privacy_panel) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.privacy_panel))
        val view2 = b_2.w(view, R.id.popup_p) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_p))
        val view3 = b_2.w(view, R.id.popup_q) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_q))
        val view4 = b_2.w(view, R.id.popup_r) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_r))
        val view5 = b_2.w(view, R.id.popup_s) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_s))
        val view6 = b_2.w(view, R.id.popup_t) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_t))
        val view7 = b_2.w<View>(view, R.id.popup_u)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_u))
        val root = view as ConstraintLayout
        val holder = NetworkHelperHolder(root, view1, layout, view2, view3, view4, view5, view6, view7)
        countdownActive = false
        popupBinding = holder
        ViewCompat.setOnApplyWindowInsetsListener(layout, ActivityCallbacks(1))
        // -1 for width and height is MATCH_PARENT, so the popup covers the whole window.
        val window = PopupWindow(root, -1, -1, true)
        if (!resumed) return
        view6.setText(stage.titleRes)
        updateStatusView(holder, errorType, number)
        view4.visibility = if (stage.interactive) View.VISIBLE else View.GONE
        view4.paintFlags = view4.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Taps within 2000 ms of the last accepted one are ignored, so the action runs once per
        // burst.
        ViewDebounce.debounceClick(view4, 2000L, DispatchFunction(0, action))
        view2.setOnClickListener(PopupClickListener(this, window, 6))
        view7.setOnClickListener(PopupClickListener(this, window, 7))
        window.isOutsideTouchable = false
        // Mode 1 is INPUT_METHOD_NEEDED, so the popup stays reachable from the soft keyboard.
        window.inputMethodMode = 1
        window.isFocusable = true
        // Transparent background drawable.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setOnDismissListener(PopupDismissListener2(holder, this, holder, window))
        CloseUtils.attach(window, this)
        popupWindow = window
    }

    fun dismissAddDevicePopupOrFound() {
        try {
            // found is true when a session matches the current serial; it selects the reboot hint
            // text. Any failure is only logged.
            val found = viewModel.sessionsState.value.any { it.serialNumber == viewModel.currentDevice?.getSerialNumber() }
            val fragment = supportFragmentManager.findFragmentByTag("AddDeviceDialog") as? AddDeviceDialogFragment
            if (fragment == null || !fragment.isVisible) {
                LoadingPopupManager.getInstance().dismissAll()
                showAddDevicePopup(found)
            }
        } catch (e: Exception) {
            log.logErrorWithCause("Show found device window failed", e)
        }
    }

    fun showAddDevicePopup(rebootHint: Boolean) {
        if (popupWindow?.isShowing == true) return
        val view = layoutInflater.inflate(R.layout.permission_window, null, false)
        val view1 = b_2.w(view, R.id.popup_h) as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_h))
        val view2 = b_2.w(view, R.id.popup_i) as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_i))
        if ((b_2.w(view, R.id.panel_link_usb) as ConstraintLayout?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.panel_link_usb))
        }
        val layout = b_2.w(view, R.id.privacy_panel) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.privacy_panel))
        val view3 = b_2.w(view, R.id.popup_p) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_p))
        if ((b_2.w(view, R.id.popup_panelNetwork) as AppCompatTextView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_panelNetwork))
        }
        val view4 = b_2.w(view, R.id.popup_t) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_t))
        val view5 = b_2.w<View>(view, R.id.popup_u)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_u))
        val root = view as ConstraintLayout
        ViewCompat.setOnApplyWindowInsetsListener(layout, ActivityCallbacks(2))
        val window = PopupWindow(root, -1, -1, true)
        if (!resumed) return
        view1.setOnClickListener(PopupClickListener(this, window, 0))
        view2.setOnClickListener(PopupClickListener(window, this))
        view3.setOnClickListener(PopupClickListener(this, window, 2))
        view5.setOnClickListener(PopupClickListener(this, window, 3))
        window.isOutsideTouchable = false
        window.inputMethodMode = 1
        window.isFocusable = true
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setOnDismissListener(PopupDismissListener(this, window, 3))
        // Replaces the default text with the reboot hint.
        if (rebootHint) {
            view4.text = getString(R.string.reboot_to_retry)
        }
        CloseUtils.attach(window, this)
        popupWindow = window
    }

    fun showFoundDeviceWindow() {
        if (!resumed) return
        val device = viewModel.currentDevice ?: return
        // The previous main job is cancelled so only one found-device or standalone flow runs at a
        // time.
        mainJob?.cancel()
        val action = ResultSupplier(this, 0, device)
        val job = lifecycleScope.launch { showFoundDeviceCoroutine(device, this@ClientAppMainActivity, action) }
        mainJob = job
        job.invokeOnCompletion(ClearActivityJobAction(this, job, 0))
    }

    /**
     * Standalone mode picked in the mode chooser after the key step (ActionFunction kind 0, after it released
     * the host reservation): the device gets its own PIN, set on the device (the standalone PIN setup), as the
     * key step's standalone branch hands over to it after releasing the reservation.
     */
    fun startStandaloneMode() = startStandaloneAuth()

    fun startStandaloneAuth() {
        if (!resumed) return
        val device = viewModel.currentDevice ?: return
        mainJob?.cancel()
        val job = lifecycleScope.launch { StandalonePinSetupCoroutine(device, this@ClientAppMainActivity).run(this) }
        mainJob = job
        job.invokeOnCompletion(ClearActivityJobAction(this, job, 1))
    }

    fun updateStatusView(
        holder: NetworkHelperHolder,
        errorType: AuthErrorType,
        number: Number?,
    ) {
        // The message is formatted with the number when one is given.
        (holder.store as TextView).text =
            if (number == null) {
                getString(errorType.messageRes)
            } else {
                getString(errorType.messageRes, number)
            }
        val icon = errorType.iconRes
        val image = holder.state as AppCompatImageView
        val countdown = holder.target as CountdownCircleView
        // An error type without an icon shows the five second countdown instead; countdownActive
        // marks that onPopupDismissed must clean up.
        if (icon == null) {
            countdownActive = true
            image.visibility = View.GONE
            countdown.visibility = View.VISIBLE
            val listener = ClientAppTimer(this, 0)
            // Restart the five second countdown animation of the circle view
            countdown.cancelAnimation()
            val durationMs = 5 * 1000L
            countdown.totalSeconds = 5
            countdown.progress = 0f
            countdown.finishListener = listener
            val cancelled = Ref.BooleanRef()
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = durationMs
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener(CountdownUpdateListener(countdown, durationMs))
            animator.addListener(CountdownAnimatorListener(cancelled, countdown, 1))
            animator.start()
            countdown.animator = animator
            // The previous dismiss job is cancelled first so at most one runs; a new one starts
            // only with an open popup and a readable serial.
            val window = popupWindow
            if (window != null) {
                countdownJob?.cancel()
                countdownJob = null
                val serial = runCatching { viewModel.currentDevice?.getSerialNumber() }.getOrNull()
                if (serial != null) {
                    countdownJob =
                        lifecycleScope.launch {
                            dismissPopupCoroutine(this@ClientAppMainActivity, window, serial)
                        }
                }
            }
        } else {
            // The icon case stops any running countdown job and animation before showing the
            // image.
            countdownJob?.cancel()
            countdownJob = null
            countdown.cancelAnimation()
            countdown.visibility = View.GONE
            image.visibility = View.VISIBLE
            image.setImageResource(icon)
            image.contentDescription = (holder.store as TextView).text
        }
    }

    suspend fun updateMainPage() {
        log.logMessage("updateMainPage: ")
        try {
            // The loading state is set to 0, then to 1 once the current device has a matching
            // session.
            LoadingPopupManager.getInstance().setState(0)
            val found =
                viewModel.sessionsState.value.any { it.serialNumber == viewModel.currentDevice?.getSerialNumber() }
            if (found) {
                LoadingPopupManager.getInstance().setState(1)
                if (popupWindow?.isShowing == true) {
                    popupWindow?.dismiss()
                }
                val autorun = viewModel.backupSettingsFlow.first()
                log.logMessage(
                    "updateMainPage: autorun: " + autorun + ", first: " + viewModel.firstRun +
                        ",count:" + (application as ClientApplication).initState,
                )
                // Auto-launch into the system only when the backup setting is on, on the first
                // launch, and with launchCount at most 1; 100 ms pass first.
                if (!viewModel.backupSettingsFlow.first()) return
                if (!viewModel.firstRun) return
                if ((application as ClientApplication).initState > 1) return
                delay(100)
                launchSystem()
            } else {
                val fragment = supportFragmentManager.findFragmentByTag("AddDeviceDialog") as? AddDeviceDialogFragment
                val dialogVisible = fragment != null && fragment.isVisible
                val manager = LoadingPopupManager.getInstance()
                // With no loading popup and no dialog showing, the add-device popup is used;
                // otherwise the loading popups are closed after 100 ms and the dialog is shown
                // unless already visible.
                if (manager.popupB?.isShowing != true && manager.popupA?.isShowing != true && !dialogVisible) {
                    showAddDevicePopup(false)
                } else {
                    delay(100)
                    LoadingPopupManager.getInstance().dismissAll()
                    if (!dialogVisible) {
                        AddDeviceDialogFragment().show(supportFragmentManager, "AddDeviceDialog")
                    }
                }
            }
        } catch (e: Exception) {
            log.logErrorWithCause("handleNavigationRequest: $e")
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // In state 2 the key handler gets the event first; super runs only if the handler returns
        // false.
        if (viewModel.scanCounterFlow.value == 2) {
            val handler = keyHandler
            return if (handler != null) {
                handler(event) || super.dispatchKeyEvent(event)
            } else {
                super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Same routing as key events: the touch handler has priority only in state 2.
        if (viewModel.scanCounterFlow.value == 2) {
            val handler = touchHandler
            return if (handler != null) {
                handler(ev) || super.dispatchTouchEvent(ev)
            } else {
                super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleScope.launch { windowInsetsApplier() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        log.logMessage("onConfigurationChanged: ")
    }

    override fun onCreate(bundle: Bundle?) {
        log.logMessage("onCreate")
        super.onCreate(bundle)
        // The view model lives in the application and holds the activity only weakly, so it does
        // not keep a destroyed activity alive.
        viewModel = (application as ClientApplication).getViewModel()
        viewModel.contextRef = WeakReference(this)
        viewModel.device = Connection(this)
        supportFragmentManager.setFragmentResultListener(
            "add_device_result",
            this,
            MainWindowCallbacks(this),
        )
        viewModel.transport = { permissionRequester(this@ClientAppMainActivity) }
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentRoot, MainWindowCallbacks(this))
        // The background init runs after the splash step has read the agreement, so a first
        // start still shows the consent panel although the init stores the agreement.
        lifecycleScope.launch { mainUiSetup(this@ClientAppMainActivity, bundle); BackgroundInitTask()() }
        window.let {
            // Display cutout mode exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = it.attributes
                CutoutCompat.setCutoutMode(attributes)
                it.setAttributes(attributes)
            }
            // Sticky immersive fullscreen: status and navigation bars hidden, content laid out
            // behind them.
            it.decorView.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
            // Fully transparent bars, so the edge-to-edge layout shows through.
            it.setStatusBarColor(0x00000000)
            it.setNavigationBarColor(0x00000000)
        }
        lifecycleScope.launch { storageInitCoroutine(bundle, this@ClientAppMainActivity) }
        lifecycleScope.launch(Dispatchers.IO) { deviceStateObserver(this@ClientAppMainActivity) }
    }

    override fun onDestroy() {
        // The flag is cleared before teardown.
        active.enabled = false
        mainJob?.cancel()
        toast?.cancel()
        toast = null
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        super.onDestroy()
        // Loading popups are dismissed after super.onDestroy.
        LoadingPopupManager.getInstance().dismissAll()
        popupWindow = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        log.logErrorWithCause("onNewIntent: $intent")
        setIntent(intent)
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action) {
            handleUsbAttached()
        }
        // A pending feedback key opens the feedback screen in recovery mode, except on a USB
        // attach; every other intent clears the key.
        if ("feedback" == viewModel.feedbackKey && UsbManager.ACTION_USB_DEVICE_ATTACHED != intent.action) {
            val feedbackIntent = Intent(this, FeedbackActivity::class.java)
            feedbackIntent.putExtra("recovery", true)
            startActivity(feedbackIntent)
        } else {
            viewModel.feedbackKey = ""
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onRestart() {
        super.onRestart()
        log.logMessage("onRestart: ")
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        log.logErrorWithCause("onResume$intent")
        if (intent != null) {
            // Navigation on resume runs only before initialization, by intent action; other
            // actions do nothing.
            if (!viewModel.initialized) {
                when (intent.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> handleUsbAttached()
                    Intent.ACTION_MAIN,
                    Intent.ACTION_SEND,
                    Intent.ACTION_SEND_MULTIPLE,
                    -> lifecycleScope.launch(Dispatchers.IO) {
                        resumeNavigation(this@ClientAppMainActivity)
                    }
                }
            } else {
                log.logErrorWithCause("do nothing")
            }
        } else {
            log.logErrorWithCause("do nothing")
        }

        lifecycleScope.launch {
            waitAgreementCoroutine(this@ClientAppMainActivity)
        }
        // The update check repeats on every resume while on the main page.
        if (viewModel.scanCounterFlow.value == 1) {
            CoroutineScope(Dispatchers.IO).launch {
                AppUpdateCheckTask(this@ClientAppMainActivity)()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        log.logErrorWithCause("onSaveInstanceState")
    }

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.rum_activity, null, false)
        val button = b_2.w(view, R.id.action_a) as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_a))
        val button1 = b_2.w(view, R.id.action_b) as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_b))
        val box = b_2.w(view, R.id.action_c) as AppCompatCheckBox?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_c))
        val layout = b_2.w(view, R.id.layout_a) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_a))
        val layout1 = b_2.w(view, R.id.layout_b) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_b))
        val layout2 = b_2.w(view, R.id.layout_c) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_c))
        val layout3 = b_2.w(view, R.id.layout_d) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_d))
        if ((b_2.w(view, R.id.layout_e) as ConstraintLayout?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_e))
        }
        // The only lookup with no required check; the guideline may be absent.
        val guideline = b_2.w(view, R.id.layout_f) as Guideline?
        val view1 = b_2.w(view, R.id.layout_g) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_g))
        if ((b_2.w(view, R.id.layout_h) as AppCompatImageView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_h))
        }
        if ((b_2.w(view, R.id.layout_i) as AppCompatImageView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_i))
        }
        if ((b_2.w(view, R.id.layout_j) as AppCompatImageView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_j))
        }
        val layout4 = view as ConstraintLayout
        val view2 = b_2.w(view, R.id.fragment_container) as FragmentContainerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_container))
        val view3 = b_2.w(view, R.id.bottomNav) as BottomNavigationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomNav))
        val view4 = b_2.w(view, R.id.main_title) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.main_title))
        if ((b_2.w(view, R.id.main_disconnect) as AppCompatTextView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.main_disconnect))
        }
        val view5 = b_2.w(view, R.id.popup_t) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.popup_t))
        val pager = b_2.w(view, R.id.pager) as ViewPager2?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pager))
        // The root layout is passed twice, as root and as one content slot.
        binding =
            RumActivityBinding(
                layout4,
                button,
                button1,
                box,
                layout,
                layout1,
                layout2,
                layout3,
                view1,
                layout4,
                view2,
                view3,
                view4,
                view5,
                pager,
            )
        return layout4
    }

    /**
     * Leaves the consent panel once the agreement is given: stores it, shows the home tabs and
     * lets the device refresh go on.
     */
    fun showMainTab() {
        InitSessionJob.launch(this)
        launchMain()
        lifecycleScope.launch { waitAgreementCoroutine(this@ClientAppMainActivity) }
    }

    fun startDiscovery() {
        lifecycleScope.launch { startDiscoveryCoroutine() }
        launchMain()
        // Index 1 is the DEVICES tab in tabs.
        binding.pager.setCurrentItem(1, false) // 切换到索引1
    }
}
