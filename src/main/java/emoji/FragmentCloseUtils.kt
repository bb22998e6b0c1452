package emoji

import android.support.v4.media.session.b_2
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.device2.UsbDeviceSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * For the device's lock and bind screens: while [fragment] lives, the back key leaves the screen for the device
 * page's base screen instead of returning to the screen below.
 */
fun CloseUtils.attach(fragment: Fragment) {
    fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            fragment.activity?.let { b_2.K(it) }
        }
    })
}

/**
 * Leaves [fragment]'s screen for the device page's base screen once [device]'s USB session closes (the device
 * was unplugged or released); the watch ends with the fragment.
 */
fun CloseUtils.watch(fragment: Fragment, device: UsbDeviceSession): Job =
    fragment.lifecycleScope.launch {
        device.session.closedFlow.first { closed -> closed }
        fragment.activity?.let { b_2.K(it) }
    }
