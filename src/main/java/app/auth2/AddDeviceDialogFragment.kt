package app.auth2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.device2.UsbDeviceViewModel
import app.telemetry.TelemetryLogger
import app.ui.binding.SettingsPanelBinding
import com.fennetix.elvilio.client.app.ClientApplication
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job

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
        (getBinding().detailLabel as TabLayout).addOnTabSelectedListener(TabSelectedListener(0, this))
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
