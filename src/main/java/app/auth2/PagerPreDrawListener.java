/*
 * Waits, one pre-draw pass at a time, until a TabbedFragment's pager has settled on the wanted
 * page, then reveals the content. Each pass checks that the binding, the view model's timestamp
 * and its session list still match; if the data differs it asks for a forced refresh. Otherwise it
 * moves the pager to position without animation and waits for a laid-out holder whose id matches
 * the adapter. Once that page is filled, it unregisters the fragment's stored listener, clears
 * updating and shows contentLayout.
 */
package app.auth2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.device2.UsbDeviceViewModel;
import app.devices.ui.DevicePagerAdapter;
import app.ui.binding.FormBinding;

public final class PagerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final TabbedFragment owner;
    public final FormBinding pageBinding;
    public final UsbDeviceViewModel adapter;
    /**
     * Timestamp of the view model when this listener was made; any other current value means the
     * data has changed since.
     */
    public final long itemId;
    public final int position;

    public PagerPreDrawListener(TabbedFragment devicePagerFragment, FormBinding formBinding, UsbDeviceViewModel usbDeviceViewModel, long j, int i) {
        this.owner = devicePagerFragment;
        this.pageBinding = formBinding;
        this.adapter = usbDeviceViewModel;
        this.itemId = j;
        this.position = i;
    }

    @Override
    public final boolean onPreDraw() {
        TabbedFragment deviceFragment = this.owner;
        if (deviceFragment.binding != this.pageBinding) {
            // Every normal return is true, so the frame is always drawn; this listener never
            // cancels drawing, it only waits for a later pass.
            return true;
        }
        if (this.adapter.getTimestamp() != this.itemId || !kotlin.jvm.internal.Intrinsics.areEqual(this.adapter.getSessionsFlow().getValue(), deviceFragment.tabItems)) {
            deviceFragment.refreshPages(true);
            return true;
        }
        FormBinding binding = this.pageBinding;
        // ViewPager2 keeps its pages in a RecyclerView as its first child. If that child is
        // anything else, the holder stays null and this pass waits.
        View child = ((ViewPager2) binding.viewPager).getChildAt(0);
        RecyclerView viewHolder = null;
        if (child instanceof RecyclerView) {
            viewHolder = (RecyclerView) child;
        }
        int position = this.position;
        RecyclerView.ViewHolder viewHolder2 = null;
        if (viewHolder != null) {
            viewHolder2 = viewHolder.findViewHolderForAdapterPosition(position);
        }
        ViewPager2 viewPager2 = (ViewPager2) binding.viewPager;
        if (viewPager2.getCurrentItem() != position) {
            viewPager2.setCurrentItem(position, false);
            return true;
        }
        if (viewHolder == null || viewHolder.isLayoutRequested() || viewHolder.hasPendingAdapterUpdates() || viewHolder2 == null) {
            return true;
        }
        long e = viewHolder2.getItemId();
        DevicePagerAdapter pagerAdapter = deviceFragment.pagerAdapter;
        if (pagerAdapter != null) {
            if (e != pagerAdapter.getItemId(position)) {
                return true;
            }
            View view = viewHolder2.itemView;
            ViewGroup viewGroup = null;
            if (view instanceof ViewGroup) {
                viewGroup = (ViewGroup) view;
            }
            // A page view that is a ViewGroup with no children is not yet filled, so the listener
            // stays for another pass; a page view that is not a ViewGroup counts as ready.
            if (viewGroup == null || viewGroup.getChildCount() != 0) {
                PagerPreDrawListener listener = deviceFragment.preDrawListener;
                if (listener != null) {
                    viewPager2.getViewTreeObserver().removeOnPreDrawListener(listener);
                }
                deviceFragment.preDrawListener = null;
                deviceFragment.updating = false;
                ((ConstraintLayout) binding.contentLayout).setVisibility(View.VISIBLE);
            }
            return true;
        }
        P5.i_2.i("pagerAdapter");
        throw null;
    }
}
