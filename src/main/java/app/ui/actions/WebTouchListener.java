/*
 * Consumes touch events that involve a second finger. It returns true when an extra pointer goes
 * down (masked action 5) or when more than one pointer is active, and lets single-finger events
 * through.
 */
package app.ui.actions;

import android.view.MotionEvent;
import android.view.View;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

public final class WebTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WebChatActivity.Companion.getClass();
        if (motionEvent.getActionMasked() == 5) {
            return true;
        }
        return motionEvent.getPointerCount() > 1;
    }
}
