package app.security;

import android.view.View;

import O5.b_2;
import P5.i_2;
import P5.r_2;

public final class DebouncedClickListener implements View.OnClickListener {
    public final r_2 timestampHolder;
    public final long intervalMillis;
    public final b_2 action;

    public DebouncedClickListener(r_2 timestampHolder, long intervalMillis, b_2 action) {
        this.timestampHolder = timestampHolder;
        this.intervalMillis = intervalMillis;
        this.action = action;
    }

    /**
     * The timestamp moves only when a click is accepted. With a 500 ms interval and a last
     * accepted click at 1000, a click at 1300 is dropped and one at 1500 runs. Listeners sharing
     * an r_2 debounce together.
     */
    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        r_2 lastClickTime = this.timestampHolder;
        if (currentTime - lastClickTime.g >= intervalMillis) {
            lastClickTime.g = currentTime;
            i_2.b(view);
            action.k(view);
        }
    }
}
