/*
 * Applies the fragment's current tab list to the pager, unless updating is set or the view model's
 * timestamp no longer matches tabId. It submits a copy of tabItems to the adapter. When
 * smoothScroll is true it always reattaches the tab mediator; otherwise it does so only if the
 * TabLayout's tab count differs from the adapter's items. It then reapplies the selected tab,
 * re-enables swiping and sets up nested scrolling.
 */
package app.auth2;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.device2.UsbDeviceViewModel;
import app.devices.ui.DevicePagerAdapter;
import app.ui.binding.FormBinding;

public final class PagerUpdateRunnable implements Runnable {
    public final Long tabId;
    public final TabbedFragment owner;
    /**
     * Only decides whether attachTabMediator runs unconditionally; nothing in this class scrolls.
     */
    public final boolean smoothScroll;

    public PagerUpdateRunnable(TabbedFragment devicePagerFragment, Long l, boolean z) {
        this.owner = devicePagerFragment;
        this.tabId = l;
        this.smoothScroll = z;
    }

    @Override
    public final void run() {
        TabbedFragment deviceFragment = this.owner;
        if (deviceFragment.updating) {
            return;
        }
        UsbDeviceViewModel deviceViewModel = deviceFragment.viewModel;
        if (P5.i_2.a(deviceViewModel != null ? Long.valueOf(deviceViewModel.getTimestamp()) : null, this.tabId)) {
            DevicePagerAdapter pagerAdapter = deviceFragment.pagerAdapter;
            if (pagerAdapter != null) {
                // The pager is told which pages came, went or moved; the pages that stay keep their binding.
                pagerAdapter.submit(kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toList(deviceFragment.tabItems)));
                if (!this.smoothScroll) {
                    FormBinding binding = deviceFragment.binding;
                    P5.i_2.b(binding);
                    int tabCount = ((TabLayout) binding.tabLayout).getTabCount();
                    DevicePagerAdapter adapter = deviceFragment.pagerAdapter;
                    if (adapter == null) {
                        P5.i_2.i("pagerAdapter");
                        throw null;
                    }
                    // Example: with 3 tabs shown and 4 adapter items, the mediator is reattached;
                    // with 4 and 4, the tabs stay as they are.
                    if (tabCount != adapter.items.size()) {
                        deviceFragment.attachTabMediator();
                    }
                } else {
                    deviceFragment.attachTabMediator();
                }
                deviceFragment.applySelectedTab();
                FormBinding binding2 = deviceFragment.binding;
                P5.i_2.b(binding2);
                ((ViewPager2) binding2.viewPager).setUserInputEnabled(true);
                deviceFragment.setupNestedScrolling();
                return;
            }
            P5.i_2.i("pagerAdapter");
            throw null;
        }
    }
}
