package app.auth2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.device2.UsbDeviceViewModel
import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ClientApplication

/** Fragment base holding a shared [UsbDeviceViewModel]. */
open class ViewModelFragment : Fragment() {
    
    /**
     * Null until onAttach succeeds and again after onDetach, so callers must handle null.
     */
    @JvmField
    var viewModel: UsbDeviceViewModel? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an Activity, or an application that is not ClientApplication,
            // throws here; the error is only logged and viewModel stays null.
            viewModel = ((context as Activity).application as ClientApplication).getViewModel()
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: 初始化 viewModel 失败", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retain this fragment across configuration changes.
        @Suppress("DEPRECATION")
        retainInstance = true
    }
    
    override fun onResume() {
        super.onResume()
        // Re-initialize if the view model was cleared or failed to load.
        if (viewModel == null) {
            try {
                viewModel = (requireActivity().application as ClientApplication).getViewModel()
            } catch (e: Exception) {
                Log.e(logTag, "onResume: 重新初始化 viewModel 失败", e)
            }
        }
    }
    
    override fun onDetach() {
        super.onDetach()
        viewModel = null
    }

    fun createLogger(): TelemetryLogger = TelemetryLogger(logTag)

    val logTag: String
        get() = javaClass.simpleName

    /** [logTag] in the call form the fragments' decompiled code uses. */
    fun logTag(): String = logTag

    // The names the decompiled callers give Fragment's requireActivity(), getActivity(),
    // getViewLifecycleOwner(), requireContext() and isAdded().
    fun N(): FragmentActivity = requireActivity()

    fun g(): FragmentActivity? = activity

    fun o(): LifecycleOwner = viewLifecycleOwner

    fun O(): Context = requireContext()

    fun q(): Boolean = isAdded
}
