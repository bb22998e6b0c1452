package app.auth2;

import androidx.viewpager2.widget.ViewPager2;

import app.auth.CallbackDispatcher;
import app.devices.ui.DevicePagerAdapter;
import app.ui.binding.FormBinding;

/**
 * kind 0 configures the pager once the view exists; any other kind only reapplies the selected
 * tab.
 */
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
        DevicePagerFragment deviceFragment = this.owner;
        switch (i) {
            case 0: {
                FormBinding binding = deviceFragment.binding;
                // The binding is read again and checked after each step because the calls in
                // between act on the fragment.
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                DevicePagerAdapter pagerAdapter = deviceFragment.pagerAdapter;
                if (pagerAdapter != null) {
                    ((ViewPager2) binding.viewPager).setAdapter(pagerAdapter);
                    FormBinding formBinding = deviceFragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(formBinding);
                    ((ViewPager2) formBinding.viewPager).setOffscreenPageLimit(3);
                    FormBinding formBinding2 = deviceFragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(formBinding2);
                    ((ViewPager2) formBinding2.viewPager).setUserInputEnabled(true);
                    deviceFragment.setupNestedScrolling();
                    FormBinding formBinding3 = deviceFragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(formBinding3);
                    CallbackDispatcher dispatcher = new CallbackDispatcher(3, deviceFragment);
                    ((ViewPager2) formBinding3.viewPager).registerOnPageChangeCallback(dispatcher);
                    // The tab mediator is attached here only if pagerReady is false.
                    if (!deviceFragment.pagerReady) {
                        deviceFragment.attachTabMediator();
                    }
                    // Runs last, after the adapter, callback and mediator are all in place.
                    deviceFragment.refreshPages(false);
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                throw null;
            }
            default: {
                deviceFragment.applySelectedTab();
                return;
            }
        }
    }
}
