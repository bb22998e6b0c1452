/*
 * Built by InsetDialogBuilder with its insets, it rebuilds the content area on every touch and
 * hands the dialog a modified copy of each event landing outside that area. Only the left and top
 * insets and the window touch slop are captured at construction; width and height come from the
 * live content view.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/* Forwards touches that fall outside the inset dialog content to the dialog. */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        // Example: insets left 24 and top 80 with a 300x400 content view at 0,0 give the rectangle
        // 24,80 to 324,480.
        int contentLeft = content.getLeft() + this.left;
        int contentTop = content.getTop() + this.top;
        RectF rectF = new RectF(contentLeft, contentTop, content.getWidth() + contentLeft, content.getHeight() + contentTop);
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent copy = MotionEvent.obtain(motionEvent);
        // Action 1 (ACTION_UP) becomes 4 (ACTION_OUTSIDE); below API 28 that is then overwritten
        // with 0 (ACTION_DOWN).
        if (motionEvent.getAction() == 1) {
            copy.setAction(4);
        }
        if (Build.VERSION.SDK_INT < 28) {
            // Older platforms get a down event placed just outside the window.
            copy.setAction(0);
            int slop = this.touchSlop;
            copy.setLocation((-slop) - 1, (-slop) - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(copy);
    }
}
