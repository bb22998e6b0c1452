package com.fennetix.elvilio.client.app.ui.fragment

import com.fennetix.elvilio.client.app.R

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import Flags.AuthPhase
import app.auth2.ProgressPollRunnable
import app.auth2.ViewModelFragment
import app.auth2.WaitForElviLioRunnable
import app.auth2.waitForElviLioStartedBlock
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.device2.startTransport
import app.devices.ui.ImageListAdapter
import app.transport.ButtonGroupBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The page shown while the booted device brings up its ELVILIO link (nav destination
 * waitForElviLioFragment, reached on LockScreenState.WAIT_OS_READY). A progress bar ticks towards
 * 100 (ProgressPollRunnable mode 0) while image cards cycle (mode 1); meanwhile the boot session
 * collector (BootSessionCoroutine) waits for a permitted ELVILIO device and calls [onElviLioReady],
 * which completes the bar and takes action_os_ready to the main page. Failures and the timeout go
 * back to the device list (WaitForElviLioRunnable, WaitForElviLioHomeNavigation).
 */
class WaitForElviLioFragment : ViewModelFragment() {

    lateinit var binding: ButtonGroupBinding

    /** Runs the progress ticks and the page cycle on the main thread. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The progress tick; removed once the link is ready so it cannot run again. */
    @JvmField
    val periodicTask: Runnable = ProgressPollRunnable(this, 0)

    /** Advances the image pager every 10 s. */
    private val pageTask: Runnable = ProgressPollRunnable(this, 1)

    /**
     * The longest wait for the link: 80 ticks of 750 ms and 20 of 6 s without an active session
     * (the same ticks ProgressPollRunnable schedules).
     */
    @JvmField
    val timeoutMillis: Long = 180_000L

    /** The view model the boot steps report to (pendingCard, bootEvents). */
    val bootSession: UsbDeviceViewModel?
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_wait_for_elvilio, container, false)
        // The id of the first missing view is reported.
        var missingId = R.id.wait_progress
        val progress = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.wait_progress)
        if (progress != null) {
            missingId = R.id.wait_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.wait_pager)
            if (pager != null) {
                binding = ButtonGroupBinding(view as ConstraintLayout, progress, pager, 5)
                return view
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = binding.progressIndicator as LinearProgressIndicator
        progress.max = 100
        // Five pages: ProgressPollRunnable wraps from page 4 back to 0.
        (binding.viewPager as ViewPager2).adapter = ImageListAdapter(this, PAGE_IMAGES, 0)
        handler.post(periodicTask)
        handler.postDelayed(pageTask, 10000L)
        // The boot session collector runs while the view is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            waitForElviLioStartedBlock(this@WaitForElviLioFragment)
        }
    }

    override fun onDestroyView() {
        // No tick or page change may outlive the view it draws on.
        handler.removeCallbacks(periodicTask)
        handler.removeCallbacks(pageTask)
        super.onDestroyView()
    }

    companion object {
        private val PAGE_IMAGES = intArrayOf(
            R.drawable.background1,
            R.drawable.background2,
            R.drawable.background3,
            R.drawable.background1,
            R.drawable.background2,
        )

        /**
         * The device shows its ELVILIO interface and permission is held: opens the ELVILIO
         * transport (unless already open) and, on the main thread, completes the progress bar and
         * navigates to the main page. An ELVILIO failure propagates to the caller.
         */
        @JvmStatic
        suspend fun onElviLioReady(fragment: WaitForElviLioFragment, session: UsbDeviceSession) {
            session.startTransport(fragment.requireContext())
            fragment.activity?.runOnUiThread(WaitForElviLioRunnable(fragment, 1))
        }

        /**
         * A device still in u-disk mode whose host authentication is done while it reports INIT
         * is asked to boot its OS (the same case launchSystem sends to WAIT_OS_READY without a
         * command). True when the device accepted.
         */
        @JvmStatic
        suspend fun maybeBootFromInit(fragment: WaitForElviLioFragment, device: UsbDeviceSession): Boolean {
            val viewModel = fragment.viewModel ?: return false
            if (!viewModel.initialized) return false
            val phase = try {
                device.repository.refreshDeviceState()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return false
            }
            if (phase != AuthPhase.INIT) return false
            return device.repository.verifyBinding()
        }
    }
}
