/*
 * Runs one of two setup steps on a TabbedFragment, chosen by kind. Kind 0 wires the fragment's
 * ViewPager2: it sets the pager adapter, keeps three pages on each side off screen and enables
 * swiping. It then sets up nested scrolling, registers a page-change callback, attaches the tab
 * mediator unless pagerReady is set, and refreshes pages without forcing. Any other kind only
 * reapplies the selected tab.
 */
package app.auth2;

import androidx.viewpager2.widget.ViewPager2;

import app.auth.CallbackDispatcher;
import app.devices.ui.DevicePagerAdapter;
import app.ui.binding.FormBinding;

public final class PagerSetupRunnable implements Runnable {
    public final int kind;
    public final TabbedFragment owner;

    public PagerSetupRunnable(TabbedFragment devicePagerFragment, int i) {
        this.kind = i;
        this.owner = devicePagerFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TabbedFragment deviceFragment = this.owner;
        switch (i) {
            case 0: {
                FormBinding binding = deviceFragment.binding;
                P5.i_2.b(binding);
                DevicePagerAdapter pagerAdapter = deviceFragment.pagerAdapter;
                // The adapter must exist before this runs; without it the path ends in throw null
                // and never returns normally.
                if (pagerAdapter != null) {
                    ((ViewPager2) binding.viewPager).setAdapter(pagerAdapter);
                    FormBinding formBinding = deviceFragment.binding;
                    P5.i_2.b(formBinding);
                    ((ViewPager2) formBinding.viewPager).setOffscreenPageLimit(3);
                    FormBinding formBinding2 = deviceFragment.binding;
                    P5.i_2.b(formBinding2);
                    ((ViewPager2) formBinding2.viewPager).setUserInputEnabled(true);
                    deviceFragment.setupNestedScrolling();
                    FormBinding formBinding3 = deviceFragment.binding;
                    P5.i_2.b(formBinding3);
                    // A new callback object is registered on each kind-0 run, and earlier ones are
                    // not removed here.
                    CallbackDispatcher dispatcher = new CallbackDispatcher(3, deviceFragment);
                    ((ViewPager2) formBinding3.viewPager).registerOnPageChangeCallback(dispatcher);
                    if (!deviceFragment.pagerReady) {
                        deviceFragment.attachTabMediator();
                    }
                    deviceFragment.refreshPages(false);
                    return;
                }
                P5.i_2.i("pagerAdapter");
                throw null;
            }
            default: {
                deviceFragment.applySelectedTab();
                return;
            }
        }
    }
}
