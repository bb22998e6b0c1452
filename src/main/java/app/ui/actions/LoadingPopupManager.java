package app.ui.actions;

import android.widget.PopupWindow;

/**
 * The one manager of the main screen's loading popups: popupA is the loading window, popupB the
 * custom (add-device) window. Companion.getInstance() creates it on first use.
 */
public final class LoadingPopupManager {
    public static final SingletonAccessor Companion = new SingletonAccessor();
    public static volatile LoadingPopupManager instance;

    public PopupWindow popupA;
    public PopupWindow popupB;
    /** The discovery state the popups stand for: 0 searching, 1 the device was found. */
    public int state;

    public static LoadingPopupManager getInstance() {
        return Companion.getInstance();
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Dismisses every popup still showing and forgets them. */
    public void dismissAll() {
        PopupWindow a = this.popupA;
        if (a != null && a.isShowing()) {
            a.dismiss();
        }
        this.popupA = null;
        PopupWindow b = this.popupB;
        if (b != null && b.isShowing()) {
            b.dismiss();
        }
        this.popupB = null;
    }
}
