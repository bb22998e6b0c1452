/*
 * PopupWindow dismiss listener whose callback does nothing.
 */
package app.auth2;

import android.widget.PopupWindow;

public final class NoOpDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public final void onDismiss() {
    }
}
