/*
 * Reacts to ViewPager2 page events in one of four ways chosen by kind: it can update the main
 * activity's title, icon and bottom navigation, fan events out to a list of other callbacks, move
 * a fragment's tab bar and start a coroutine, or colour three indicator dots. Each callback method
 * switches on kind and casts target to the type that branch needs, so kind and target must agree.
 * Only kind 2 answers all three events. onPageScrolled does nothing for other kinds, and
 * onPageScrollStateChanged acts only for kinds 2 and 3.
 */
package app.auth;

import com.fennetix.elvilio.client.app.R;

import app.device2.UsbDeviceViewModel;
import app.ui.binding.FormBinding;
import app.ui.binding.RumActivityBinding;
import app.auth2.SavePagePositionCoroutine;
import app.auth2.SyncTimestampContinuation;
import app.auth2.TabbedFragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Page change callback whose behaviour is selected by {@code kind};
 * kind 2 forwards every event to a list of callbacks.
 */
public final class CallbackDispatcher extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    /**
     * Selects the branch in every callback: 0 main activity, 1 and 3 single targets, 2 a callback
     * list, anything else a three-dot indicator. target must match the cast that branch uses.
     * (Kind 1, library code, now stands in CallbackDispatcherLibraryKinds; here it takes the indicator's branch.)
     */
    public final int kind;
    /**
     * Cast on each event and never checked at construction: ClientAppMainActivity for kind 0, an
     * ArrayList of OnPageChangeCallback for kind 2, TabbedFragment for kind 3, and FormBinding for
     * every other kind.
     */
    public final Object target;

    // Page selected
    @Override
    public final void onPageSelected(int position) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                RumActivityBinding rumActivityBinding = ((ClientAppMainActivity) obj).binding;
                // A null binding aborts the event: P5.i_2.i is given the field name and the branch
                // then throws, so nothing below runs with a null binding.
                if (rumActivityBinding == null) {
                    P5.i_2.i("binding");
                    throw null;
                }
                TextView titleView = (TextView) rumActivityBinding.titleView;
                View resultEmptyIcon = (AppCompatImageView) rumActivityBinding.resultEmptyIcon;
                // menu_discover is the fallback, so position 0 and any position outside 0 to 2
                // both select the discover item; for an out-of-range position the title and icon
                // keep their previous state.
                int selectedItemId = R.id.menu_discover;
                if (position == 0) {
                    // 4 and 0 are View.INVISIBLE and View.VISIBLE, so the icon shows only on page
                    // 1; for example, position 1 shows it, sets the manage title and selects
                    // menu_manager.
                    resultEmptyIcon.setVisibility(4);
                    titleView.setText(R.string.title_discover);
                } else if (position == 1) {
                    resultEmptyIcon.setVisibility(0);
                    titleView.setText(R.string.title_manage);
                    selectedItemId = R.id.menu_manager;
                } else if (position == 2) {
                    resultEmptyIcon.setVisibility(4);
                    titleView.setText(R.string.title_support);
                    selectedItemId = R.id.menu_support;
                }
                ((BottomNavigationView) rumActivityBinding.bottomNavigation).setSelectedItemId(selectedItemId);
                return;
            case 2:
                try {
                    // Events reach the listed callbacks in list order. If the list changes during
                    // the loop, the ArrayList iterator can throw ConcurrentModificationException,
                    // which is rethrown below as IllegalStateException with the original as its
                    // cause.
                    Iterator iterator = ((ArrayList) obj).iterator();
                    while (iterator.hasNext()) {
                        ((androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback) iterator.next()).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 3:
                TabbedFragment tabbedFragment = (TabbedFragment) obj;
                FormBinding formBinding = tabbedFragment.binding;
                P5.i_2.b(formBinding);
                TabLayout tabLayout = (TabLayout) formBinding.tabLayout;
                // getTabAt returns null for a position past the tab count, so a pager with more
                // pages than tabs skips the select instead of failing.
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
                // While the fragment's updating flag is set, only the tab moves and no coroutine
                // is started.
                if (!tabbedFragment.updating) {
                    UsbDeviceViewModel usbDeviceViewModel = tabbedFragment.viewModel;
                    // The timestamp is boxed, or null when the fragment has no view model; the
                    // SyncTimestampContinuation gets that value together with the fragment and the
                    // selected position.
                    Long l = usbDeviceViewModel != null ? Long.valueOf(usbDeviceViewModel.getTimestamp()) : null;
                    h7.w_2.q(androidx.lifecycle.X_2.e(tabbedFragment), null, null, new SyncTimestampContinuation(tabbedFragment, l, position, null), 3);
                    return;
                }
                return;
            default:
                FormBinding formBinding2 = (FormBinding) obj;
                int index = 0;
                while (true) {
                    if (index >= 3) {
                        return;
                    }
                    RadioGroup radioGroup = (RadioGroup) formBinding2.radioGroup;
                    int background = R.drawable.bg_dot_white;
                    // The modulo folds any page number onto three dots: position 4 gives 4 % 3 =
                    // 1, so dot 1 turns white and dots 0 and 2 turn gray; a negative position
                    // matches no dot, so all three go gray.
                    boolean selected = index == position % 3;
                    // The radio group needs at least three children, because getChildAt returns
                    // null past its end and setBackgroundResource would then throw.
                    View childAt = radioGroup.getChildAt(index);
                    if (!selected) {
                        background = R.drawable.bg_dot_gray;
                    }
                    childAt.setBackgroundResource(background);
                    index++;
                }
        }
    }

    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
        Object obj = this.target;
        switch (this.kind) {
            case 2:
                try {
                    Iterator iterator = ((ArrayList) obj).iterator();
                    while (iterator.hasNext()) {
                        ((androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback) iterator.next()).onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 3:
                // Only state 0 (ViewPager2.SCROLL_STATE_IDLE) acts, so the tab sync and save run
                // once the scroll has come to rest, not on each drag step.
                if (state == 0) {
                    TabbedFragment tabbedFragment = (TabbedFragment) obj;
                    FormBinding formBinding = tabbedFragment.binding;
                    P5.i_2.b(formBinding);
                    FormBinding formBinding2 = tabbedFragment.binding;
                    P5.i_2.b(formBinding2);
                    // The page comes from the pager's current item, because this event carries no
                    // position.
                    int currentItem = ((ViewPager2) formBinding2.viewPager).getCurrentItem();
                    TabLayout tabLayout = (TabLayout) formBinding.tabLayout;
                    TabLayout.Tab tabAt = tabLayout.getTabAt(currentItem);
                    if (tabAt != null) {
                        tabAt.select();
                    }
                    if (!tabbedFragment.updating) {
                        UsbDeviceViewModel usbDeviceViewModel = tabbedFragment.viewModel;
                        Long l = usbDeviceViewModel != null ? Long.valueOf(usbDeviceViewModel.getTimestamp()) : null;
                        // Unlike onPageSelected, this branch starts a SavePagePositionCoroutine
                        // built only from the fragment and the timestamp.
                        h7.w_2.q(androidx.lifecycle.X_2.e(tabbedFragment), null, null, new SavePagePositionCoroutine(tabbedFragment, l, null), 3);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * kind and target are stored unchecked, so a mismatch shows up as a ClassCastException on the
     * first event whose branch casts target.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are forwarded only for kind 2; every other kind ignores them.
        switch (this.kind) {
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback) it.next()).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    /**
     * Builds the fan-out variant: kind 2, with an empty ArrayList of initial capacity 3 as the
     * target that every kind 2 branch iterates.
     */
    public CallbackDispatcher() {
        this.kind = 2;
        this.target = new ArrayList(3);
    }
}
