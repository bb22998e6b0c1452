package app.auth2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.device2.AuthUiFlow
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.hardware.usb.UsbSession
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.ui.fragment.BindWarningFragment

// The names the auth2 coroutines give the device model, its sessions and the bind screens.

/** Drops the device's auth and ELVILIO sessions after a failed start; the USB session stays open. */
fun UsbSession.release() = releaseSessions()

/** The app's device model, as the bind warning step reads it. Valid only while the fragment is attached. */
val BindWarningFragment.appComponent: UsbDeviceViewModel
    get() = (requireActivity().application as ClientApplication).getViewModel()

/** The device the bind screens work on: the current one. */
val UsbDeviceViewModel.viewModel: UsbDeviceSession?
    get() = currentDevice

/** The device's auth controller, which the bind screens drive. */
val UsbDeviceSession.detailsViewModer: AuthUiFlow
    get() = repository

/** Reads the device's state again after a bind step (its lifecycle phase). */
suspend fun AuthUiFlow.updateDeviceInfo() {
    refreshDeviceState()
}

/** The fragment's host activity; throws when the fragment is not attached. */
fun Fragment.N(): FragmentActivity = requireActivity()
