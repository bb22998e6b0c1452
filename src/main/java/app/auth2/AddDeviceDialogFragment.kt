package app.auth2

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.device2.UsbDeviceViewModel
import app.telemetry.TelemetryLogger
import app.pager.PagerBridge
import app.transport.ButtonGroupBinding
import app.ui.binding.ButtonPairHolder
import app.ui.binding.FormBinding
import app.ui.binding.SettingsPanelBinding
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.qrcode.CaptureActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.fennetix.elvilio.client.app.ClientApplication
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The "add device" wizard dialog: binding-mode choice, password or recovery-key authentication and naming, one tab each. */
class AddDeviceDialogFragment : DialogFragment() {

    @JvmField val logger = TelemetryLogger("AddDeviceDialog")

    @get:JvmName("requireViewModel")
    lateinit var viewModel: UsbDeviceViewModel

    @JvmField var binding: SettingsPanelBinding? = null

    /** 0 = password authentication, 1 = recovery-key authentication. */
    @JvmField var currentStep: Int = 0

    @JvmField var bindingModeSelected: Boolean = false

    @JvmField var keyAuthenticationCompleted: Boolean = false

    private var standaloneMode: Boolean = false

    private var pendingJob: Job? = null

    private val dispatcher = ResultSender(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = (requireActivity().application as ClientApplication).getViewModel()
        arguments?.let {
            standaloneMode = it.getBoolean("standalone_mode", false)
            bindingModeSelected = it.getBoolean("binding_mode_selected", false)
            keyAuthenticationCompleted = it.getBoolean("key_authentication_completed", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panel = SettingsPanelBinding.inflate(inflater, container)
        binding = panel
        return panel.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val panel = getBinding()
        val tabs = panel.detailLabel as TabLayout
        // The steps the code selects with getTabAt(N): 0 the choice of password or key, 1 its entry, 2 the naming.
        repeat(3) { tabs.addTab(tabs.newTab(), false) }
        tabs.addOnTabSelectedListener(TabSelectedListener(0, this))
        val pair = panel.primaryButton as ButtonPairHolder
        val choice = panel.secondaryButton as ButtonGroupBinding
        val form = panel.progressBar as FormBinding
        val naming = panel.titleLabel as PagerBridge
        // Step 1 (the pair) until a step is chosen; a key already checked (binding mode chosen after it) goes to the naming.
        for (step in listOf(choice.root, form.root, naming.owner as View)) step.visibility = View.GONE
        pair.positiveButton.setOnClickListener { tabs.getTabAt(0)?.select() }
        pair.negativeButton.setOnClickListener { dismiss() }
        panel.icon.setOnClickListener { dismiss() }
        choice.leftGroup.setOnClickListener { currentStep = 0; tabs.getTabAt(1)?.select() }
        choice.rightGroup.setOnClickListener { currentStep = 1; tabs.getTabAt(1)?.select() }
        form.submitButton.setOnClickListener {
            form.submitButton.isEnabled = false
            pendingJob = lifecycleScope.launch { keyAuthCoroutine(panel, this@AddDeviceDialogFragment) }
        }
        form.cancelButton.setOnClickListener { tabs.getTabAt(0)?.select() }
        form.keygenButton.setOnClickListener { scanKey.launch(scanIntent()) }
        form.toggleIcon.setOnClickListener {
            // Shows or hides the typed password (the key is typed in plain text)
            form.keyInput.inputType = if (form.keyInput.inputType == 129) 145 else if (form.keyInput.inputType == 145) 129 else form.keyInput.inputType
        }
        form.keyInput.onFocusChangeListener = FocusKeyboardHider(0, this)
        (naming.target as View).onFocusChangeListener = FocusKeyboardHider(1, this)
        (naming.root as View).setOnClickListener { pendingJob = lifecycleScope.launch { bindDevice((naming.target as android.widget.EditText).text.toString()) } }
        (naming.query as View).setOnClickListener { dismiss() }
        if (keyAuthenticationCompleted) tabs.getTabAt(2)?.select()
    }

    /** The key scan (keygen button): its result fills the key field (ResultDispatcher 2). */
    private val scanKey = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), app.auth.ResultDispatcher<ActivityResult>(2, this))

    private fun scanIntent(): Intent = IntentIntegrator(requireActivity()).setCaptureActivity(CaptureActivity::class.java)
        .setDesiredBarcodeFormats(listOf("QR_CODE")).setBeepEnabled(true).createScanIntent()

    /**
     * The naming step's confirm: this phone becomes the device's bound host under [name], then the device is
     * authenticated again from the start, as the bind password's naming does (BindPasswordFragment.submitPassword).
     */
    suspend fun bindDevice(name: String) {
        val device = viewModel.currentDevice ?: return
        val added = device.repository.sessionProvider.bindClient()?.addDevice(name) ?: false
        viewModel.bootEvents.emit(app.device2.LockScreenState.HOME)
        if (!added) {
            Toast.makeText(requireContext(), R.string.bhr_device_error_auth, Toast.LENGTH_SHORT).show()
            return
        }
        dismissAllowingStateLoss()
        device.repository.finishSession()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun getViewModel(): UsbDeviceViewModel? = if (this::viewModel.isInitialized) viewModel else null

    fun getLogger(): TelemetryLogger = logger

    fun createLogger(): TelemetryLogger = TelemetryLogger(javaClass.simpleName)

    fun getBinding(): SettingsPanelBinding = binding!!

    fun getBindingRef(): SettingsPanelBinding? = binding

    fun getDispatcher(): ResultSender = dispatcher

    fun isStandaloneMode(): Boolean = standaloneMode

    fun isBindingModeSelected(): Boolean = bindingModeSelected

    /** Sets whether the wizard runs for standalone mode and whether a binding mode has been chosen. */
    fun setAuthFlow(standalone: Boolean, bindingMode: Boolean) {
        standaloneMode = standalone
        bindingModeSelected = bindingMode
    }

    /** getString(id), under the name the tab listener's decompiled code gives it. */
    fun n(id: Int): String = getString(id)

    /** The compact layout (key entry) hides the header illustration. */
    fun setLayoutCompact(compact: Boolean) {
        binding?.icon?.visibility = if (compact) View.GONE else View.VISIBLE
    }

    /**
     * The wizard's second step (tab 0): the choice between password and recovery-key authentication (the button
     * group); the confirmation, key-entry and naming steps are hidden, as the tab listener does for steps 3 and 4.
     */
    fun showStep2() {
        val panel = binding ?: return
        TelemetryLogger.log(logger, "Show Step2")
        setLayoutCompact(false)
        (panel.primaryButton as app.ui.binding.ButtonPairHolder).rootLayout.visibility = View.GONE
        (panel.secondaryButton as app.transport.ButtonGroupBinding).root.visibility = View.VISIBLE
        (panel.progressBar as app.ui.binding.FormBinding).root.visibility = View.GONE
        ((panel.titleLabel as app.pager.PagerBridge).owner as View).visibility = View.GONE
    }

    fun clearPendingJob() {
        pendingJob = null
    }

    /** Hands the wizard's outcome to the activity as the "add_device_result" fragment result and closes the dialog. */
    class ResultSender(private val fragment: AddDeviceDialogFragment) {
        fun dispatch(result: Bundle) {
            fragment.parentFragmentManager.setFragmentResult("add_device_result", result)
            fragment.dismissAllowingStateLoss()
        }
    }
}
