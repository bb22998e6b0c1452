/*
 * Acts on ClientAppMainActivity.binding.pager when a page scroll enters its settling phase. It
 * reads binding again before each of its three pager calls and aborts if binding is null. The same
 * ActivityTask object is posted each time, so each new settle replaces the pending run.
 */
package app.auth;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.RumActivityBinding;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class ScrollSettleListener extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    public final ClientAppMainActivity activity;
    public final ActivityTask task;

    public ScrollSettleListener(ClientAppMainActivity clientAppMainActivity, ActivityTask activityTask) {
        this.activity = clientAppMainActivity;
        this.task = activityTask;
    }

    // When the pager starts settling, disable user input and re-post the task after 300 ms
    @Override
    public final void onPageScrollStateChanged(int state) {
        // 2 is ViewPager2.SCROLL_STATE_SETTLING; the idle and dragging states do nothing.
        if (state == 2) {
            ClientAppMainActivity clientAppMainActivity = this.activity;
            RumActivityBinding rumActivityBinding = clientAppMainActivity.binding;
            if (rumActivityBinding == null) {
                P5.i_2.i("binding");
                throw null;
            }
            ((ViewPager2) rumActivityBinding.pager).setUserInputEnabled(false);
            RumActivityBinding rumActivityBinding2 = clientAppMainActivity.binding;
            if (rumActivityBinding2 == null) {
                P5.i_2.i("binding");
                throw null;
            }
            ViewPager2 pager = (ViewPager2) rumActivityBinding2.pager;
            ActivityTask task = this.task;
            // Removing the task before posting it restarts the delay and avoids queueing a second
            // run: settling at 0 ms and again at 100 ms runs task once, at 400 ms.
            pager.removeCallbacks(task);
            RumActivityBinding rumActivityBinding3 = clientAppMainActivity.binding;
            if (rumActivityBinding3 == null) {
                P5.i_2.i("binding");
                throw null;
            }
            ((ViewPager2) rumActivityBinding3.pager).postDelayed(task, 300L);
        }
    }
}
