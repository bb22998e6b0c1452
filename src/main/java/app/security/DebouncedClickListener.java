/*
 * Click listener that ignores clicks arriving within intervalMillis of the last accepted one. The
 * timestamp lives in a Ref.LongRef that can be shared, so several listeners holding the same
 * holder share one window.
 */
package app.security;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import kotlin.jvm.internal.Ref;
import P5.i_2;

public final class DebouncedClickListener implements View.OnClickListener {
    public final Ref.LongRef timestampHolder;
    public final long intervalMillis;
    public final Function1 action;

    public DebouncedClickListener(Ref.LongRef timestampHolder, long intervalMillis, Function1 action) {
        this.timestampHolder = timestampHolder;
        this.intervalMillis = intervalMillis;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        Ref.LongRef lastClickTime = this.timestampHolder;
        // Example: interval 500 and last accepted at 1000. A click at 1400 is dropped, and one at
        // 1500 runs and becomes the new reference.
        if (currentTime - lastClickTime.element >= intervalMillis) {
            // The time is stored before the action runs, so clicks triggered during the action are
            // debounced too.
            lastClickTime.element = currentTime;
            i_2.b(view);
            action.invoke(view);
        }
    }
}
