/*
 * Runs the restore screen where a key is typed or scanned. The fragment's view wires buttons, the
 * text field and a QR scan launcher to handlers built with this fragment, and the companion holds
 * the suspend steps those handlers call. buildRestoreContext gathers the view model, current
 * device, serial and storage mode into one RestoreOperationContext, or returns null when they
 * disagree. doInitAuth submits the key bytes, and unbindRestoredDevice starts the key coroutine
 * and then clears the stored serial and the device config. Failures along the way are logged
 * rather than thrown.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import com.fennetix.elvilio.client.app.R

import app.auth.ResultDispatcher
import app.auth2.MultiTextWatcher
import app.auth2.QrScanClickListener
import app.auth2.RestoreEnterKeyLambda
import app.auth2.RestoreOperationContext
import app.auth2.ViewModelFragment
import app.auth2.restoreEnterKeyCoroutine
import app.auth2.restoreIncognitoAuthCoroutine
import app.auth2.showKeyVerificationError
import app.auth2.showRestoreKeyFailureToast
import app.device2.DeviceConfig
import app.device2.UsbDeviceSession
import app.device2.removeRestoredDeviceConfig
import app.telemetry.TelemetryLogger
import app.elvilio.SerialFileHelper
import androidx.activity.result.contract.ActivityResultContracts
import app.elvilio.PowerServiceProxy as PowerServiceStub
import debounce.ViewDebounce
import views.ClientAppBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestoreEnterKeyFragment : ViewModelFragment() {

    lateinit var binding: ClientAppBinding
    @JvmField
    var restoreStarted = false

    companion object {
        suspend fun unbindRestoredDevice(fragment: RestoreEnterKeyFragment, context: RestoreOperationContext) {
            // Launched in the shared view model's scope on the IO dispatcher and not joined, so
            // the key coroutine runs alongside the cleanup below and outlives a cancelled caller.
            context.sharedViewModel.viewModelScope.launch(Dispatchers.IO) {
                fragment.restoreEnterKeyCoroutine(context)
            }

            // Only persistent restores have a stored serial to clear, and it is cleared only when
            // verifySerial accepts it; any exception is logged so the config removal below still
            // runs.
            if (context.persistentStorage) {
                try {
                    if (SerialFileHelper.verifySerial(context.application, context.serialNumber)) {
                        SerialFileHelper.clearStoredValue(context.application, context.serialNumber)
                    }
                } catch (e: Exception) {
                    TelemetryLogger.logError(fragment.createLogger(), "Failed to unbind device", e)
                }
            }

            try {
                // The config removal runs on the main dispatcher; a failure here is logged and
                // does not stop polling from being switched off.
                withContext(Dispatchers.Main) {
                    removeRestoredDeviceConfig(context.sharedViewModel, context.serialNumber, context.persistentStorage)
                }
            } catch (e: Exception) {
                TelemetryLogger.logError(fragment.createLogger(), "Failed to remove restored device config", e)
            }

            // Reached on every path, since both earlier steps catch their exceptions.
            context.sharedViewModel.infoPollingActive = false
        }

        suspend fun doInitAuth(fragment: RestoreEnterKeyFragment, context: RestoreOperationContext, keyBytes: ByteArray): Boolean {
            val session = context.currentDevice
            // A vendor-supported device with no udisk session needs the session check first; if
            // checkSessionActive reports it inactive, the key is never submitted and false is
            // returned. Every other device submits at once.
            return if (session.isVendorSupported() && session.session.udiskSession == null) {
                if (context.sharedViewModel.checkSessionActive(context.appContext, session)) {
                    val result = session.repository.submitInitAuth(keyBytes)
                    if (!result) {
                        TelemetryLogger.logError(fragment.createLogger(), "doInitAuth fail")
                    }
                    result
                } else {
                    false
                }
            } else {
                val result = session.repository.submitInitAuth(keyBytes)
                if (!result) {
                    TelemetryLogger.logError(fragment.createLogger(), "doInitAuth fail")
                }
                result
            }
        }

        /** [unbindRestoredDevice] under the name its compiled frame (RestoreEnterKeyFragmentContinuation) re-enters. */
        @JvmStatic
        suspend fun runRestore(fragment: RestoreEnterKeyFragment, context: RestoreOperationContext) =
            unbindRestoredDevice(fragment, context)

        /** [doInitAuth] under the name its compiled frame (RestoreEnterKeyDataContinuation) re-enters. */
        @JvmStatic
        suspend fun runRestoreWithData(fragment: RestoreEnterKeyFragment, context: RestoreOperationContext, keyBytes: ByteArray): Boolean =
            doInitAuth(fragment, context, keyBytes)

        @JvmStatic
        suspend fun sendRebootCommand(fragment: RestoreEnterKeyFragment, session: UsbDeviceSession) {
            try {
                // Returns quietly when there is no udisk session or sendControl yields no proxy;
                // otherwise the service named "power" is looked up and getPowerState is called on
                // it. Any exception, including a failed cast, is logged rather than thrown.
                val udiskSession = session.session.udiskSession ?: return
                val proxy = udiskSession.sendControl() ?: return
                val powerService = proxy.getService("power") as PowerServiceStub
                powerService.getPowerState()
            } catch (e: Exception) {
                TelemetryLogger.logError(fragment.createLogger(), "Failed to send reboot command", e)
            }
        }

        /**
         * Shows the restore-key failure toast on the main dispatcher, so callers running on IO can
         * use it; runRestoreTask does the same for the key verification error.
         */
        suspend fun runAuthTask(fragment: RestoreEnterKeyFragment) {
            withContext(Dispatchers.Main) {
                showRestoreKeyFailureToast(fragment)
            }
        }

        suspend fun runRestoreTask(fragment: RestoreEnterKeyFragment) {
            withContext(Dispatchers.Main) {
                showKeyVerificationError(fragment)
            }
        }

        /**
         * Returns null, and so no restore runs, when the view model or current device is missing
         * or when any check below fails.
         */
        fun buildRestoreContext(fragment: RestoreEnterKeyFragment): RestoreOperationContext? {
            val viewModel = fragment.viewModel ?: return null
            val device = viewModel.currentDevice ?: return null

            // The intent's serial is tried first, and the session at the current index is the
            // fallback. A null view model gives index -1, which getOrNull turns into null.
            // Example: with no extra, index 1 holding serial A and a current device with serial A,
            // the check passes; a current device with serial B returns null.
            var resolvedSerialNumber = fragment.getDeviceSn()
            if (resolvedSerialNumber == null) {
                resolvedSerialNumber = fragment.viewModel?.sessionsFlow?.value
                    ?.getOrNull(fragment.viewModel?.currentDeviceIndex ?: -1)?.serialNumber
            }
            if (resolvedSerialNumber == null || resolvedSerialNumber != device.serialNumber) {
                return null
            }

            // In incognito restore the device must be ready and not closed, and storage is never
            // persistent. Otherwise the screen's card must exist and be the view model's current
            // card, and its isPersistent flag decides.
            val persistentStorage = if (fragment.activity?.intent?.getBooleanExtra("extra_incognito_auth_restore", false) == true) {
                if (device.session.readyFlow.value && !device.session.closedFlow.value) {
                    false
                } else {
                    return null
                }
            } else {
                val deviceCard = fragment.getDeviceCard()
                if (deviceCard == null || !viewModel.isCurrentCard(deviceCard)) {
                    return null
                }
                deviceCard.isPersistent
            }

            // requireActivity and requireContext throw if the fragment is not attached.
            return RestoreOperationContext(
                sharedViewModel = viewModel,
                currentDevice = device,
                serialNumber = resolvedSerialNumber,
                persistentStorage = persistentStorage,
                application = fragment.requireActivity().application,
                appContext = fragment.requireContext().applicationContext
            )
        }
    }

    /**
     * Registered while the fragment is constructed, because the Activity Result API needs
     * registration before the fragment is started.
     */
    private val requestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultDispatcher(4, this))

    /** getString(id), under the name the scan result's handler (ResultDispatcher 4) gives it. */
    fun n(id: Int): String = getString(id)

    /** The launcher the QR scan button starts the scanner with (its result goes to ResultDispatcher 4). */
    fun getRequestLauncher(): androidx.activity.result.ActivityResultLauncher<android.content.Intent> = requestLauncher

    /** The serial the restore screen was opened for (extra_device_sn), as the incognito restore reads it. */
    @get:JvmName("deviceSnOfScreen")
    val deviceSn: String?
        get() = getDeviceSn()

    /** The card of the device being restored, as the incognito restore reads it. */
    val deviceConfig: DeviceConfig?
        get() = getDeviceCard()

    /**
     * A blank extra counts as absent, so callers fall back to the session list.
     */
    private fun getDeviceSn(): String? {
        val value = activity?.intent?.getStringExtra("extra_device_sn")
        return value?.takeIf { !it.isBlank() }
    }

    /**
     * When the intent gives a serial, the card is found by that serial plus the optional
     * device_card_key extra. Without one, the session at the current index is used, which is null
     * when the index is out of range.
     */
    private fun getDeviceCard(): DeviceConfig? {
        val viewModel = viewModel ?: return null
        val deviceSn = getDeviceSn()
        if (deviceSn != null) {
            return viewModel.findCard(
                serialNumber = deviceSn,
                cardKey = activity?.intent?.getStringExtra("device_card_key")
            )
        }

        return viewModel.sessionsFlow.value.getOrNull(viewModel.currentDeviceIndex)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. A missing required view throws an exception naming its
        // resource.
        val root = layoutInflater.inflate(R.layout.fragment_restore_enter_key, null, false)
        val button = root.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.button)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button)}")
        val button2 = root.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.button2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button2)}")
        val button3 = root.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.button3)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button3)}")
        val input = root.findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.input)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.input)}")
        val icon = root.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.icon)}")
        val inputSection = root.findViewById<android.widget.LinearLayout>(R.id.input_section)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.input_section)}")
        // The root itself must be a ConstraintLayout, or the cast throws.
        val constraintLayout = root as androidx.constraintlayout.widget.ConstraintLayout
        val line1 = root.findViewById<android.widget.TextView>(R.id.label1)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.label1)}")
        val line2 = root.findViewById<android.widget.TextView>(R.id.label2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.label2)}")
        val line3 = root.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.line1)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.line1)}")
        val line4 = root.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.line2)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.line2)}")

        // The binding uses the root as both root and main, and takes label1 and label2 as its
        // line1 and line2. The icon, input_section, line1 and line2 views are only checked to
        // exist.
        binding = ClientAppBinding(
            root = constraintLayout,
            button = button,
            button2 = button2,
            button3 = button3,
            input = input,
            main = constraintLayout,
            line1 = line1,
            line2 = line2
        )

        // Clicks on the root and on button3 are debounced at 2000 ms and go to the same handler
        // type with indexes 0 and 1; the two scan buttons use indexes 0 and 1 of the QR handler.
        ViewDebounce.debounceClick(root, 2000L, RestoreEnterKeyLambda(this, 0))

        button.setOnClickListener(QrScanClickListener(this, 0))
        button2.setOnClickListener(QrScanClickListener(this, 1))

        // Launched in the fragment's own lifecycle scope, not the view's, so it is cancelled only
        // when the fragment itself is destroyed.
        lifecycleScope.launch {
            restoreIncognitoAuthCoroutine()
        }

        input.addTextChangedListener(MultiTextWatcher(2, this))

        ViewDebounce.debounceClick(button3, 2000L, RestoreEnterKeyLambda(this, 1))

        TelemetryLogger.logError(createLogger(), "RestoreEnterKeyFragment onCreateView")
        return binding.root
    }
}
