package ui

import android.view.SurfaceView
import app.auth2.MainFragmentStartedCoroutine
import app.auth2.MainLifecycleObserver
import app.auth2.MainSurfaceCoroutine
import app.auth2.mainStartedNotifyCoroutine
import app.device2.UsbDeviceViewModel
import app.transport.Connection
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope

// The device screen's coroutine blocks that MainFragment.onViewCreated launches in its view's
// scope, each handing on to the step of app.auth2 that does the work.

/** While the device screen is started, the host activity's keys go to the device (MainLifecycleObserver). */
class ViewCreatedTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = MainLifecycleObserver(fragment).invoke(scope)
}

/** While the device screen is started, the surface view follows the device's screen size (MainSurfaceCoroutine). */
class SurfaceViewTask(private val fragment: MainFragment, private val view: SurfaceView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = MainSurfaceCoroutine(fragment, view).run()
}

/**
 * While the device screen is started, the device's screen is streamed into the surface [controller]
 * holds (MainFragmentStartedCoroutine).
 */
class SurfaceSessionTask(
    private val fragment: MainFragment,
    private val viewModel: UsbDeviceViewModel,
    private val controller: Connection,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = MainFragmentStartedCoroutine(fragment, viewModel, controller)
}

/**
 * Each time the device screen is started, the device's session is brought up to date with the
 * phone: DNS, CA certificates and the clipboard (mainStartedNotifyCoroutine).
 */
class SessionCollectTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.mainStartedNotifyCoroutine()
}
