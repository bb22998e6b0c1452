/*
 * Runs ScreenStreamStarter each time the fragment's view lifecycle reaches STARTED, cancels it
 * below STARTED, and returns once that lifecycle is destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.UsbDeviceViewModel
import app.transport.Connection
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

internal suspend fun MainFragmentStartedCoroutine(
   target:         MainFragment,
   viewModel: UsbDeviceViewModel,
   client:         Connection,
) {
   target.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { ScreenStreamStarter(target, viewModel, client) }
}
