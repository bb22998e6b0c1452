/*
 * Delayed page switch for a TabbedFragment. When run, it animates the pager to position only if no
 * update is in progress, the view model's timestamp still matches the captured itemId, and the
 * fragment's pendingPage still asks for this same position. It then clears pendingPage.
 */
package app.auth2;

import androidx.viewpager2.widget.ViewPager2;

import app.device2.UsbDeviceViewModel;
import app.ui.binding.FormBinding;

public final class PagerSelectPageRunnable implements Runnable {
    public final Long itemId;
    public final TabbedFragment owner;
    public final FormBinding pageBinding;
    public final int position;

    public PagerSelectPageRunnable(TabbedFragment devicePagerFragment, Long l, int i, FormBinding formBinding) {
        this.owner = devicePagerFragment;
        this.itemId = l;
        this.position = i;
        this.pageBinding = formBinding;
    }

    @Override
    public final void run() {
        TabbedFragment deviceFragment = this.owner;
        if (deviceFragment.updating) {
            return;
        }
        UsbDeviceViewModel viewModel = deviceFragment.viewModel;
        Long aLong = null;
        if (viewModel != null) {
            aLong = Long.valueOf(viewModel.getTimestamp());
        }
        if (P5.i_2.a(aLong, this.itemId)) {
            Integer num = deviceFragment.pendingPage;
            if (num != null) {
                int intValue = num.intValue();
                int position = this.position;
                if (intValue == position) {
                    ((ViewPager2) this.pageBinding.viewPager).setCurrentItem(position, true);
                    // Clearing pendingPage makes any later runnable queued for the same page do
                    // nothing, because its intValue check needs a non-null pendingPage.
                    deviceFragment.pendingPage = null;
                }
            }
        }
    }
}
