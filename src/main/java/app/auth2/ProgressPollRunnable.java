/*
 * Self-reposting task on the fragment's handler, running one of two loops chosen by mode. Mode 0
 * advances a progress bar using the static counter ClientAppMainActivity.instanceCount, and on
 * each tick it starts a coroutine and reschedules itself. When the counter reaches 100 it resets
 * the counter and navigates home, ending that loop. Any other mode rotates the fragment's
 * ViewPager2 every ten seconds until the fragment is detached.
 */
package app.auth2;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment;

import app.coroutines.Coroutines;
import app.device2.UsbDeviceViewModel;
import app.telemetry.TelemetryLogger;
import app.transport.ButtonGroupBinding;
import app.util.Intrinsics;

public final class ProgressPollRunnable implements Runnable {
    /**
     * 0 selects the progress loop; every other value selects the page rotation loop.
     */
    public final int mode;
    public final WaitForElviLioFragment fragment;

    public ProgressPollRunnable(WaitForElviLioFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
            if (mode == 0) {
            WaitForElviLioFragment fragment = this.fragment;
            TelemetryLogger.logErrorWithCause(fragment.createLogger(), "progress" + ClientAppMainActivity.instanceCount, null, 6);
            // The counter is static, so every instance shares one progress count; it must be reset
            // here or the next wait would start at 100.
            if (ClientAppMainActivity.instanceCount == 100) {
                TelemetryLogger.logErrorWithCause(fragment.createLogger(), "progress 100 ,return mainPage", null, 6);
                ClientAppMainActivity.instanceCount = 0;
                LifecycleCoroutineScope viewLifecycleScope = LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                // Returns without reposting, so reaching 100 ends the progress loop.
                Coroutines.launch$default(viewLifecycleScope, null, null, new WaitForElviLioHomeNavigation(fragment, null), 3);
                return;
            }
            LifecycleCoroutineScope fragmentScope = LifecycleOwnerKt.getLifecycleScope(fragment);
            Coroutines.launch$default(fragmentScope, null, null, new ActivityAwaitBlock(fragment, null), 3);
            long stepMs = fragment.timeoutMillis / 100;
            UsbDeviceViewModel viewModel = fragment.viewModel;
            // Ticks slow down once the counter passes 80 and again while a card is pending.
            // Example: with no pending card, count 79 waits 750 ms and count 80 waits 6000 ms;
            // with one pending, the waits are 1500 and 9000 ms.
            long pollMs = (viewModel != null ? viewModel.getPendingCard() : null) == null ? ClientAppMainActivity.instanceCount < 80 ? 750L : 6000L : ClientAppMainActivity.instanceCount < 80 ? 1500L : 9000L;
            ButtonGroupBinding buttonGroupBinding = fragment.binding;
            if (buttonGroupBinding != null) {
                int instanceCount = ClientAppMainActivity.instanceCount;
                ((LinearProgressIndicator) buttonGroupBinding.progressIndicator).setProgressCompat(instanceCount, true);
                ClientAppMainActivity.instanceCount++;
                fragment.handler.postDelayed(this, pollMs);
                return;
            }
            Intrinsics.throwUninitialized("binding");
            throw null;
        }
        WaitForElviLioFragment fragment = this.fragment;
        // Not reposting once the fragment is detached ends the rotation loop.
        if (!fragment.isAdded()) {
            return;
        }
        int nextIndex = 0;
        ButtonGroupBinding buttonGroupBinding3 = fragment.binding;
        if (buttonGroupBinding3 != null) {
            // Wraps only at item 4: item 2 moves to 3, while item 4 goes back to 0.
            if (((ViewPager2) buttonGroupBinding3.viewPager).getCurrentItem() != 4) {
                ButtonGroupBinding buttonGroupBinding4 = fragment.binding;
                if (buttonGroupBinding4 != null) {
                    nextIndex = ((ViewPager2) buttonGroupBinding4.viewPager).getCurrentItem() + 1;
                } else {
                    Intrinsics.throwUninitialized("binding");
                    throw null;
                }
            }
            ButtonGroupBinding buttonGroupBinding5 = fragment.binding;
            if (buttonGroupBinding5 != null) {
                ((ViewPager2) buttonGroupBinding5.viewPager).setCurrentItem(nextIndex, true);
                // Rotation runs at a fixed 10000 ms interval, unlike the variable progress
                // interval.
                fragment.handler.postDelayed(this, 10000L);
                return;
            }
            Intrinsics.throwUninitialized("binding");
            throw null;
        }
        Intrinsics.throwUninitialized("binding");
        throw null;
    }
}
